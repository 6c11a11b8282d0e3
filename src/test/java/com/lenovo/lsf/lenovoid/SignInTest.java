/*
 * Checks the sign-in SDK against the sign-in service that the base class mounts at the server
 * setting, under the Robolectric runner. Each test calls the SDK's login helper, server API or
 * protocol screen directly. It then asserts on the result codes, the stored tickets, the service's
 * own record of tickets and codes, and what the screen shows. All tests share the service's two
 * accounts, so a test that changes a password affects later logins to that account.
 */
package com.lenovo.lsf.lenovoid;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.ui.ServiceProtocolActivity;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the sign-in core, against the sign-in stand-in at the server setting. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends SignInStandIn {
    @Test
    public void aPasswordGivesALoginTicketAndTheTicketGivesServiceTickets() {
        // Logging in with the phone account's password must succeed and store the value of getTgt
        // under TgtData for that account.
        LoginResult login = AccountLoginHelper.login(context(), "13800000001", "secret11",
                AccountUtil.detectAccountType("13800000001"), false, "rid_example.service.example");
        assertFalse(login.failed);
        assertEquals(login.getTgt(), DataStore.getValue(context(), "TgtData", "13800000001"));

        // The service ticket is requested with the account name rather than a password, so it must
        // come from the stored login. The service must map the ticket back to the same account and
        // report the TTL string 3600.
        STInfo st = AccountLoginHelper.requestSt(context(), "rid_example.service.example", "13800000001", null, null, null);
        assertTrue(st.isStinfo());
        assertEquals("13800000001", signIn.accountOfSt(st.getSt()));
        assertEquals("3600", st.getStTTL());
    }

    @Test
    public void aWrongPasswordOrAnUnknownAccountIsRefusedWithItsText() {
        // A wrong password must fail with result USS-0101 and leave getTgt null. The error text
        // looked up by the number 101 must be the English refusal.
        LoginResult wrong = AccountLoginHelper.login(context(), "mum@example.com", "nope", AccountUtil.TYPE_EMAIL, false, null);
        assertTrue(wrong.failed);
        assertEquals("USS-0101", wrong.getResult());
        assertNull(wrong.getTgt());
        assertEquals("The account or password is wrong", ErrorMessages.getInstance().getMessage(context(), "101"));
        // An unknown account gets the different code USS-0103, and checkAccount tells it apart
        // from a registered account without logging in.
        assertEquals("USS-0103", AccountLoginHelper.login(context(), "nobody@example.com", "x", AccountUtil.TYPE_EMAIL, false, null).getResult());
        assertEquals(ServerApi.NO_SUCH_ACCOUNT, ServerApi.checkAccount(context(), "nobody@example.com"));
        assertEquals(ServerApi.OK, ServerApi.checkAccount(context(), "mum@example.com"));
    }

    @Test
    public void afterLogoutNoServiceTicketCanBeHad() {
        AccountLoginHelper.login(context(), "mum@example.com", "secret22", AccountUtil.TYPE_EMAIL, false, null);
        String tgt = DataStore.getValue(context(), "TgtData", "mum@example.com");
        // After logout, requestSt for the account must fail with USS-C0202. The ticket read before
        // logout must also be refused with USS-0120 when presented directly, so logout also ends
        // the ticket at the service.
        AccountLoginHelper.logout(context(), "mum@example.com", false);
        assertEquals("USS-C0202", AccountLoginHelper.requestSt(context(), "rid", "mum@example.com", null, null, null).getErrorCode());
        assertEquals("USS-0120", AccountLoginHelper.fetchStInfo(context(), "rid", tgt, null, null, null).getErrorCode());
    }

    @Test
    public void aPasswordIsResetWithTheCodeSentToTheAccount() {
        // A code of kind 2 is requested for the phone account with +86. A made-up code must then
        // be refused with 111, while the code the service last sent is accepted.
        assertEquals(ServerApi.OK, ServerApi.requestVerifyCode(context(), "13800000001", 2, "+86", null, null, null));
        assertEquals(Integer.valueOf(111), ServerApi.resetPassword(context(), "13800000001", 2, "000000", "newpass", "+86"));
        assertEquals(Integer.valueOf(ServerApi.OK),
                ServerApi.resetPassword(context(), "13800000001", 2, signIn.lastCode("13800000001"), "newpass", "+86"));
        // The reset is complete only when the new password works for login.
        assertFalse(AccountLoginHelper.login(context(), "13800000001", "newpass", AccountUtil.TYPE_PHONE, false, null).failed);
    }

    @Test
    public void sdkResourcesAreFoundWithOrWithoutTheirPrefix() {
        // Ids are looked up by name in the string type. The prefixed name must resolve to the same
        // id, and an unknown name must give 0 rather than throw.
        int id = ResourceUtil.getResourceId(context(), "string", "error_uss_0103");
        assertTrue(id != 0);
        assertEquals(id, ResourceUtil.getResourceId(context(), "string", "com_lenovo_lsf_error_uss_0103"));
        assertEquals(0, ResourceUtil.getResourceId(context(), "string", "no_such_name"));
    }

    @Test
    public void thePrivacyPageOfTheServiceOpensUnderItsTitle() throws Exception {
        // The extra privacy selects the page; the title must read Privacy policy, and the WebView
        // must load from the server setting.
        ServiceProtocolActivity page = Robolectric.buildActivity(ServiceProtocolActivity.class,
                new Intent().putExtra("privacy", "privacy")).setup().get();
        TextView title = page.findViewById(page.getViewId("title_text"));
        assertEquals("Privacy policy", title.getText().toString());
        WebView web = page.findViewById(page.getViewId("webview"));
        // The load can arrive only after posted work has run, so the main looper is idled in 10 ms
        // steps for up to ten seconds until a URL is recorded.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The expected address is built from the server's base URL, so the assertion fails if the
        // page ignores the server setting.
        assertEquals(server.baseUrl() + "/uss/protocol?type=privacy", shadowOf(web).getLastLoadedUrl());
        // The title bar's back control must finish the screen.
        page.findViewById(page.getViewId("title_back")).performClick();
        assertTrue(page.isFinishing());
    }
}
