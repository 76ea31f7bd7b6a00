/*
 * Receives WeChat's payment response, posts it on the event bus with a code chosen from the static
 * BillType.type, then finishes. onCreate and onNewIntent both pass the intent to the SDK, which
 * calls onResp on this handler. Only pay responses are posted and finish the activity; other
 * response types leave it open.
 */
package com.belmevia.futurearkpersonal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belmevia.futurearkpersonal.bean.main.Homepage.bill.BillType;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.EventBusUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：把结果按 BillType.type 发给发起支付的页面（1、2 账单/套餐，3 充值，4 商城/优惠券），随后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest response when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A BillType.type outside 1 to 4 posts code 0; types 1 and 2 share one code.
            int code = 0;
            switch (BillType.type) {
                case 1:
                case 2:
                    code = 2236962;
                    break;
                case 3:
                    code = 4473924;
                    break;
                case 4:
                    code = 5592405;
                    break;
            }
            // 各页面收到后向服务端查询支付状态
            EventBusUtil.sendEvent(new Event<>(code, new BillEvent(BillType.type)));
            finish();
        }
    }
}
