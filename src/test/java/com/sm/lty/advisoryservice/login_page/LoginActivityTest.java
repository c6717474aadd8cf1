package com.sm.lty.advisoryservice.login_page;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginActivityTest extends AppTest {

    @Test
    public void logInSavesTheUserAndOpensTheMainScreen() {
        login(USER, PASSWORD);
        assertEquals(USER, prefs().getSharedPreference("loginname", ""));
        assertEquals(PASSWORD, prefs().getSharedPreference("password", ""));
        String id = (String) prefs().getSharedPreference("userid", "");
        UserDate saved = DatabaseSaveMethod.getUserInfo(id);
        assertNotNull(saved);
        assertEquals(USER, saved.loginName);
    }
}
