/*
 * Exercises CposWebService against the TestSupport backend. The before-method signs PHONE up with
 * the code the sendSms reply carries, then logs in, so each test starts with a fresh account and
 * token. The first test follows a charge from map and scan to start, monitor, stop, records and
 * balance. The second checks how error states, a stale token, an unreachable server and a sparse
 * reply reach the caller, as thrown messages or null results.
 */
package com.jalrera.app.webservice;

import com.jalrera.app.TestSupport;
import com.jalrera.app.entity.Account;
import com.jalrera.app.entity.AnswerRuslt;
import com.jalrera.app.entity.Charge;
import com.jalrera.app.entity.ChargeRec;
import com.jalrera.app.entity.Overlay;
import com.jalrera.app.entity.Pile;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class CposWebServiceTest {
    private static final String PHONE = "13900000009";

    @Rule
    public TestSupport servers = new TestSupport();
    private final CposWebService ws = new CposWebService();
    private Account account;

    @Before
    public void signUp() throws Exception {
        AnswerRuslt sms = ws.sendSms(PHONE, "1");
        // The code must be six digits; passing it as the message shows what came back when it is
        // not.
        assertTrue(sms.getVcode(), sms.getVcode().matches("\\d{6}"));
        assertEquals("0", ws.registerApp(PHONE, "secret1", sms.getVcode()).getState());
        account = login();
    }

    private Account login() throws Exception {
        return ws.loginApp(PHONE, "secret1", "device-1", "1.0", "");
    }

    /**
     * Fails unless the call throws some Exception, and returns that exception's message.
     */
    private static String error(ThrowingRunnable call) {
        return assertThrows(Exception.class, call).getMessage();
    }

    @Test
    public void signUpLoginAndChargeAtScannedPile() throws Exception {
        // consume acts as the balance: 100.00 for a new account, reduced by the charge's cost at
        // the end of this test.
        assertEquals("100.00", account.getConsume());
        assertTrue(account.getUid().length() > 0);
        String token = account.getToken();

        List<Overlay> map = ws.getMap("118.18", "24.49");
        // Two stations come back for this point, while the navigation list for the same point has
        // three.
        assertEquals(2, map.size());
        assertEquals("1", map.get(0).getStationId());
        assertEquals("软件园充电站", map.get(0).getCsName());
        assertEquals("2", map.get(0).getPileFree());
        assertEquals("3", map.get(0).getPileCount());
        assertEquals("2", map.get(1).getStationId());

        Pile pile = ws.getScanQRCode(PHONE, "P1001", token);
        assertEquals("P1001", pile.getPileCode());
        assertEquals("软件园充电站", pile.getStationName());
        assertEquals("1", pile.getChargeState());
        assertEquals("0", pile.getIsGotoAuth());
        assertEquals("1.40", pile.getTotalPrice());

        AnswerRuslt start = ws.getStartCharge(PHONE, "P1001", token);
        assertEquals("0", start.getState());
        // Start time as yyyy-MM-dd HH:mm:ss; the quantity below must have exactly two decimals.
        assertTrue(start.getChargeStartTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Charge monitor = ws.getChargeMonitor(PHONE, "P1001", start.getOrderNo(), token);
        assertEquals("1", monitor.getChargeState());
        assertEquals("P1001", monitor.getPileCode());
        assertTrue(monitor.getQuantity().matches("\\d+\\.\\d\\d"));

        Charge stop = ws.getStopCharge(PHONE, "P1001", start.getOrderNo(), token);
        assertEquals("2", stop.getChargeState());
        assertEquals("用户主动停止", stop.getEndRession());
        assertEquals("1", stop.getPayState());
        assertEquals(start.getOrderNo(), stop.getOrderNo());

        List<ChargeRec> recs = ws.chargeRec(PHONE, "1", token);
        assertEquals(1, recs.size());
        assertEquals("软件园充电站", recs.get(0).getStation());
        assertEquals("P1001", recs.get(0).getPile());
        assertEquals(stop.getCost(), recs.get(0).getMoney());
        // BigDecimal equality includes scale, so the balance must keep two decimals: a cost of
        // 1.40 leaves 98.60, and 98.6 would fail.
        assertEquals(new BigDecimal("100.00").subtract(new BigDecimal(stop.getCost())),
                new BigDecimal(ws.loadAccount(PHONE, token).getConsume()));
    }

    @Test
    public void envelopeStatesAndMissingReplies() throws Exception {
        assertEquals("密码错误", error(() -> ws.loginApp(PHONE, "wrong", "device-1", "1.0", "")));
        assertEquals(3, ws.getNavigationStation("118.18", "24.49").size());

        String stale = account.getToken();
        // The charge starts with the first token. Logging in again issues a new one, after which
        // the old token makes chargeRec throw with message 401 while getStopCharge returns null
        // instead.
        AnswerRuslt start = ws.getStartCharge(PHONE, "P1001", stale);
        String token = login().getToken();
        assertEquals("401", error(() -> ws.chargeRec(PHONE, "1", stale)));
        assertNull(ws.getStopCharge(PHONE, "P1001", start.getOrderNo(), stale));

        int closed;
        // Port 0 yields a free port that is closed again, so nothing answers at the cpos.url built
        // from it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("cpos.url", "http://127.0.0.1:" + closed + "/cpos/app");
        // Against the unreachable server, getMap throws the network message while the other two
        // calls return null.
        assertEquals("服务器网络通信发生故障,请联系工作人员", error(() -> ws.getMap("118.18", "24.49")));
        assertNull(ws.getNavigationStation("118.18", "24.49"));
        assertNull(ws.getStopCharge(PHONE, "P1001", start.getOrderNo(), token));

        // A login reply whose data leaves out the optional fields.
        HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with the same fixed login reply: state 0 and only uid and tokenApp in
        // data.
        partial.createContext("/", ex -> {
            byte[] reply = "{\"state\":\"0\",\"error\":\"\",\"data\":{\"uid\":\"7\",\"tokenApp\":\"t7\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        partial.start();
        try {
            System.setProperty("cpos.url", "http://127.0.0.1:" + partial.getAddress().getPort() + "/cpos/app");
            Account few = login();
            assertEquals("t7", few.getToken());
            // Missing optional fields must parse as null rather than fail the login.
            assertNull(few.getCoupon());
        } finally {
            // Runs even when an assertion fails; 0 stops the server without waiting for open
            // exchanges.
            partial.stop(0);
        }
    }
}
