/*
 * Walks one phone number through the charging client against a local CposServer, in order: SMS
 * code, registration, login, station map, QR scan, start, monitor, stop and charge records. It
 * prints one line per step and asserts nothing. Each step feeds values from earlier ones, such as
 * the token and the order number. The last two calls print the exception messages for a wrong
 * password and for a token issued before a newer login.
 */
package com.jalrera.app;

import com.jalrera.app.entity.Account;
import com.jalrera.app.entity.AnswerRuslt;
import com.jalrera.app.entity.Charge;
import com.jalrera.app.entity.ChargeRec;
import com.jalrera.app.entity.Overlay;
import com.jalrera.app.entity.Pile;
import com.jalrera.app.webservice.CposWebService;
import com.jalrera.localserver.CposServer;

import org.junit.Test;

/**
 * README example (not part of the test suite): the charging client CposWebService against the
 * charging stand-in, printing what each call brings back.
 */
public class CposExample {

    @Test
    public void tour() throws Exception {
        CposServer server = CposServer.start(0);
        // The address must be set before the first client call.
        System.setProperty("cpos.url", server.url());
        try {
            CposWebService ws = new CposWebService();
            String phone = "13900000009";
            AnswerRuslt sms = ws.sendSms(phone, "1");
            System.out.println("sendSms: code " + sms.getVcode());
            // The code returned by sendSms is passed back to complete the registration.
            System.out.println("registerApp: state " + ws.registerApp(phone, "secret1", sms.getVcode()).getState());
            Account account = ws.loginApp(phone, "secret1", "device-1", "1.0", "");
            System.out.println("loginApp: uid " + account.getUid() + ", balance " + account.getConsume());
            for (Overlay station : ws.getMap("118.18", "24.49")) {
                System.out.println("getMap: " + station.getCsName() + ", free piles " + station.getPileFree());
            }
            Pile pile = ws.getScanQRCode(phone, "P1001", account.getToken());
            System.out.println("getScanQRCode: " + pile.getPileCode() + " at " + pile.getStationName());
            AnswerRuslt start = ws.getStartCharge(phone, "P1001", account.getToken());
            System.out.println("getStartCharge: order " + start.getOrderNo());
            // The monitor call comes 1.2 s after the charge is started.
            Thread.sleep(1200);
            Charge monitor = ws.getChargeMonitor(phone, "P1001", start.getOrderNo(), account.getToken());
            System.out.println("getChargeMonitor: " + monitor.getQuantity() + " kWh, " + monitor.getCost());
            Charge stop = ws.getStopCharge(phone, "P1001", start.getOrderNo(), account.getToken());
            System.out.println("getStopCharge: " + stop.getEndRession());
            for (ChargeRec rec : ws.chargeRec(phone, "1", account.getToken())) {
                System.out.println("chargeRec: " + rec.getPile() + " " + rec.getChgQuantity() + " kWh, " + rec.getMoney());
            }
            // If this call does not throw, nothing is printed and the walk goes on.
            try {
                ws.loginApp(phone, "wrong-pwd", "device-1", "1.0", "");
            } catch (Exception e) {
                System.out.println("loginApp, wrong password: " + e.getMessage());
            }
            // A second login with the right password. Its result is dropped, so the next call
            // still uses the token from the first login.
            ws.loginApp(phone, "secret1", "device-1", "1.0", "");
            try {
                ws.chargeRec(phone, "1", account.getToken());
            } catch (Exception e) {
                System.out.println("chargeRec, stale token: " + e.getMessage());
            }
        } finally {
            // The server is stopped even when a step throws.
            server.stop();
        }
    }
}
