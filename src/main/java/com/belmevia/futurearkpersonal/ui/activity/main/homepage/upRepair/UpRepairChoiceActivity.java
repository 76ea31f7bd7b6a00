/*
 * Shows the user's gas cards fetched from the server and returns the one the user checks.
 * initRecycler creates the list and adapter, requests the cards, and registers the check listener.
 * fillList parses the JSON response into GetAllGasCard beans and refreshes the adapter. Checking a
 * card finishes with result code 2 and that card's master number, company id, card id and company
 * name.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage.upRepair;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.upRepair.UpRepairChangCardAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpRepairChoiceActivity extends BaseActivity {

    private UpRepairChangCardAdapter adapter;
    /**
     * Cards in response order; adapter positions index into it, and only fillList adds to it.
     */
    private ArrayList<GetAllGasCard> list;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_up_repair_choice_card;
    }

    @Override
    public void initView() {
        initTitle();

        initRecycler();
    }

    /**
     * 初始化Recycler
     */
    private void initRecycler() {
        RecyclerView recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new UpRepairChangCardAdapter(this, list);
        recycler.setAdapter(adapter);

        // The request takes no paging arguments, so every card in the response is added in one
        // pass.
        getList();
        adapterOnClick(adapter);
    }

    private void adapterOnClick(UpRepairChangCardAdapter adapter) {
        adapter.setOnCheckClickListener(new UpRepairChangCardAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClick(View view, int pos) {
                // pos from the adapter indexes list, so all four values come from the same card.
                String gasMasterNumber = list.get(pos).getGasMasterNumber();
                String companyId = list.get(pos).getCompanyId();
                String gasCardId = list.get(pos).getGasCardId();
                String companyName = list.get(pos).getCompanyName();
                Intent intent = new Intent();
                intent.putExtra("gasMasterNumber",gasMasterNumber);
                intent.putExtra("companyId",companyId);
                intent.putExtra("gasCardId",gasCardId);
                intent.putExtra("companyName",companyName);
                setResult(2,intent);
                finish();
            }
        });
    }

    private void getList() {
        CardSubscribe.getAllGasCard(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                fillList(result);
            }

            @Override
            public void onFault(int errorType, String msg) {
                // On failure only the message is shown, and the list is left as it was.
                ToastUtil.toastShort(msg);
            }
        }));
    }

    private void fillList(String result) {
        try {
            // The response is parsed as a top-level JSON array of card objects.
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                GetAllGasCard bean = new GetAllGasCard();
                JSONObject object = array.getJSONObject(i);
                // getString and getInt throw JSONException when a key is missing or cannot be
                // converted, and that exception ends the loop.
                bean.setGasCardId(object.getString("gasCardId"));
                bean.setGasMasterNumber(object.getString("gasMasterNumber"));
                bean.setCompanyId(object.getString("companyId"));
                bean.setCompanyName(object.getString("companyName"));
                bean.setIsDefault(object.getInt("isDefault"));
                bean.setSign(object.getInt("sign"));
                list.add(bean);
            }
        } catch (JSONException e) {
            // After a parse error, cards already added stay in the list; for example, if the third
            // object lacks "sign", the first two still appear.
            e.printStackTrace();
        }
        // Runs after the try block, so the adapter is refreshed even when parsing stopped early.
        adapter.updateList(list);
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
