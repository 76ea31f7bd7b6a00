package com.belmevia.futurearkpersonal.login;

import static org.junit.Assert.assertEquals;

import com.belmevia.futurearkpersonal.JobTest;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.ui.activity.MainActivity;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;

import org.junit.Test;

public class LoginJobsTest extends JobTest {

    @Test
    public void passwordLoginStoresTokenAndOpensMain() {
        MainActivity main = login("13800000001");
        String token = SharedPreferencesUtil.getInstance().getString("FUTURE-USERTOKEN-KEY", "");
        assertEquals(BaseConstant.TOKEN, token);
        assertEquals(server.tokens.get(token), SharedPreferencesUtil.getInstance().getString("USERID", ""));
    }
}
