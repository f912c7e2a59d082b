/*
 * Checks that SerializableOkHttpCookies carries an OkHttp Cookie through Java serialization
 * unchanged, for a persistent cookie and a session cookie. roundTrip writes the wrapper to a byte
 * array and reads it back. Cookie.equals compares every attribute, including expiry, persistence
 * and host-only.
 */
package com.jalrera.app.network;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import okhttp3.Cookie;

import static org.junit.Assert.assertEquals;

public class SerializableOkHttpCookiesTest {

    private static Cookie roundTrip(Cookie cookie) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableOkHttpCookies(cookie));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        }
    }

    @Test
    public void persistentAndSessionCookiesSurviveSerialization() throws Exception {
        // One hour ahead; setting expiresAt also makes the cookie persistent, while the second
        // cookie has no expiry and is host-only.
        long expires = System.currentTimeMillis() + 3_600_000L;
        Cookie secure = new Cookie.Builder().name("JSESSIONID").value("abc123").domain("example.com")
                .path("/dev-api").expiresAt(expires).secure().httpOnly().build();
        assertEquals(secure, roundTrip(secure));
        Cookie session = new Cookie.Builder().name("lang").value("zh-CN").hostOnlyDomain("127.0.0.1").build();
        assertEquals(session, roundTrip(session));
    }
}
