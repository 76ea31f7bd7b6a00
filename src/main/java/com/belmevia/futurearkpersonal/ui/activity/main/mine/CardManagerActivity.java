/*
 * Lists the user's gas cards and lets the user relabel, unbind, set as default, delete by swiping,
 * or add a card. getList fetches every card, and fillList parses the JSON array into GetAllGasCard
 * objects in list, then puts a new adapter with fresh listeners on the RecyclerView. Relabelling
 * and adding open other screens for a result, and onActivityResult clears list and fetches it
 * again when those screens report a change. Setting or deleting the default card posts a
 * HomeStatusEvent(true) on the default EventBus. modifyPosition carries the tapped row from the
 * relabel click to the returning result.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.mine.MyCardManagerAdapter;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.PlusItemSlideCallback;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.WItemTouchHelperPlus;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.mine.cardManager.CardSubscribe;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultListener;
import com.belmevia.futurearkpersonal.httpservice.netutils.OnSuccessAndFaultSub;
import com.belmevia.futurearkpersonal.ui.activity.BoundCardActivity;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.CardModifyActivity;
import com.belmevia.futurearkpersonal.utils.ToastUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.HomeStatusEvent;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class CardManagerActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MyCardManagerAdapter adapter;
    /**
     * Cards in server order: fillList appends to it, onActivityResult clears it before a new
     * fetch, and the default and delete calls change it in place.
     */
    private ArrayList<GetAllGasCard> list;
    /**
     * Row whose relabel screen is open; onActivityResult writes the returned sign code into this
     * row.
     */
    private int modifyPosition;
    private View empty_icon;
    private View empty_tv;
    /**
     * Created once and kept, so reloads do not attach a second swipe helper to the same
     * RecyclerView.
     */
    private WItemTouchHelperPlus itemTouchHelperPlus;


    @Override
    public void initView() {
        initTitle();
        initRecycler();
    }
    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerView);
        empty_icon = findViewById(R.id.empty_icon);
        empty_tv = findViewById(R.id.empty_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // This first adapter is not set on the view; fillList replaces it when the cards arrive.
        adapter = new MyCardManagerAdapter(this, list);

        getList();
    }

    private void getList(){
        CardSubscribe.getAllGasCard(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                fillList(result);
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }

    private void fillList(String result) {
        try {
            // The reply is read as a JSON array of card objects, each needing gasCardId,
            // gasMasterNumber, companyName, isDefault and sign. A missing or mistyped key throws
            // and ends the loop, and the cards read so far are kept.
            JSONArray array = new JSONArray(result);

            for (int i = 0; i < array.length(); i++) {

                GetAllGasCard bean = new GetAllGasCard();
                JSONObject object = array.getJSONObject(i);

                bean.setGasCardId(object.getString("gasCardId"));
                bean.setGasMasterNumber(object.getString("gasMasterNumber"));
                bean.setCompanyName(object.getString("companyName"));
                bean.setIsDefault(object.getInt("isDefault"));
                bean.setSign(object.getInt("sign"));

                list.add(bean);
            }

        } catch (JSONException e) {
            // After a parse error, the code below still runs and shows whatever was parsed.
            e.printStackTrace();
        }

        // Each load sets up a fresh adapter, and the click listeners are rebound to the new
        // adapter. The swipe helper is attached on the first load only.
        adapter = new MyCardManagerAdapter(CardManagerActivity.this, list);
        recyclerView.setAdapter(adapter);

        //侧滑删除
        if (itemTouchHelperPlus == null) {
            PlusItemSlideCallback callback = new PlusItemSlideCallback();
            itemTouchHelperPlus = new WItemTouchHelperPlus(callback);
            itemTouchHelperPlus.attachToRecyclerView(recyclerView);
        }

        adapterOnClick(adapter);

        // This only shows the empty views; onActivityResult hides them before a reload.
        if (list.size() == 0) {
            empty_icon.setVisibility(View.VISIBLE);
            empty_tv.setVisibility(View.VISIBLE);
        }
    }
    private void adapterOnClick(MyCardManagerAdapter adapter) {
        adapter.setOnModifyClickListener(new MyCardManagerAdapter.OnModifyClickListener() {
            @Override
            public void onModifyClick(View v, int position) {
                // Maps sign codes 1 to 6 to their labels; any other code leaves classification
                // null. onActivityResult maps the labels back to codes.
                String classification = null;
                int sign = list.get(position).getSign();

                if (sign == 1){
                    classification = "其他";
                }else if (sign == 2){
                    classification = "我家";
                }else if (sign == 3){
                    classification = "父母";
                }else if (sign == 4){
                    classification = "朋友";
                }else if (sign == 5){
                    classification = "房东";
                }else if (sign == 6){
                    classification = "子女";
                }

                modifyPosition = position;
                String gasCardId = list.get(position).getGasCardId();
                Intent intent = new Intent(CardManagerActivity.this, CardModifyActivity.class);
                intent.putExtra("classification", classification);
                intent.putExtra("cardId", gasCardId);
                intent.putExtra("sign", sign);
                intent.putExtra("isDefault", list.get(position).getIsDefault());
                intent.putExtra("cardNumber", list.get(position).getGasMasterNumber());
                intent.putExtra("realName", list.get(position).getCompanyName());
                // Request code 1; a result of 2 from CardModifyActivity makes onActivityResult
                // update and reload the list.
                startActivityForResult(intent, 1);
            }
        });

        adapter.setOnCheckClickListener(new MyCardManagerAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClick(View v, int position) {
                int isDefault = list.get(position).getIsDefault();
                String gasCardId = list.get(position).getGasCardId();
                // isDefault 1 marks the default card; tapping that card again only shows a toast.
                if (isDefault == 1) {
                    ToastUtil.toastShort("已经是默认卡了哦");
                } else {
                    setDefaultCard(gasCardId, position);// 设为默认
                }
            }
        });

        adapter.setDeletedItemListener(new MyCardManagerAdapter.DeletedItemListener() {
            @Override
            public void deleted(int position) {

                CardManagerActivity.this.delete(position);
            }
        });
    }

    /**
     * Removes a card on the server, then from the list. The default card is removed here with row
     * notifications, a reminder toast and a home status event; any other card goes through the
     * adapter's removeDataByPosition. Both success handlers find the card by object with indexOf
     * rather than using the swiped position, because the list can change while the request is
     * pending.
     */
    private void delete(final int position){
        GetAllGasCard card = list.get(position);
        String gasCardId = card.getGasCardId();

        if (list.get(position).getIsDefault() == 1){
            CardSubscribe.setGasCardDelete(gasCardId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    // The card's place now: a card above it may have gone while this was pending.
                    int position = list.indexOf(card);
                    list.remove(position);
                    adapter.notifyItemRemoved(position);//删除条目动画
                    // Rebinds the rows after the removed one so their positions match the shorter
                    // list. Example: removing row 1 of 4 leaves 3 rows, so the range starts at 1
                    // with count 3 - 1 = 2.
                    adapter.notifyItemRangeChanged(position, list.size() - position);//删除条目之后，刷新从position到最后一条的位置

                    if (list.size() == 0){
                        empty_icon.setVisibility(View.VISIBLE);
                        empty_tv.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.toastLong("默认卡已删除，为了更好的使用，请最好设置一张默认卡。");
                    // Tells subscribers the home status has changed now that the default card is
                    // gone.
                    EventBus.getDefault().post(new HomeStatusEvent(true));
                }

                @Override
                public void onFault(int errorCode, String errorMsg) {
                    ToastUtil.toastShort(errorMsg);
                }
            }));
        }else {
            CardSubscribe.setGasCardDelete(gasCardId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    adapter.removeDataByPosition(list.indexOf(card));

                    if (list.size() == 0){
                        empty_icon.setVisibility(View.VISIBLE);
                        empty_tv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFault(int errorCode, String errorMsg) {
                    ToastUtil.toastShort(errorMsg);
                }
            }));
        }
    }

    @Override
    public void initData() {

    }

    private void initTitle() {
        TitleBar title = findViewById(R.id.titleBar);

        title.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_main_mine_card_manager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 3; a result of 4 from BoundCardActivity triggers a reload.
            case R.id.add_new_card_tv:
                Intent intent = new Intent(this, BoundCardActivity.class);
                startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 with result 2 is the return from CardModifyActivity after a save, with the new
        // label, or an unbind, without data. The label is mapped back to its sign code (an unknown
        // label sets 0) and shown until the list, fetched again below, arrives.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            String classification = data.getStringExtra("classification");


            if (classification!= null) {
                int sign = 0;
                if (classification.equals("其他")){
                    sign = 1;
                }else if (classification.equals("我家")){
                    sign = 2;
                }else if (classification.equals("父母")){
                    sign = 3;
                }else if (classification.equals("朋友")){
                    sign = 4;
                }else if (classification.equals("房东")){
                    sign = 5;
                }else if (classification.equals("子女")){
                    sign = 6;
                }

                list.get(modifyPosition).setSign(sign);
                adapter.notifyDataSetChanged();
            }
        }
        // && binds tighter than ||, so this reads as (1 and 2) or (3 and 4). The list is cleared
        // and shown empty first, so fillList, which appends, starts from nothing, and the empty
        // views stay hidden until the new reply decides.
        if (requestCode == 1 && resultCode == 2 || requestCode == 3 && resultCode == 4){//重新拉接口
            list.clear();
            adapter.notifyDataSetChanged();

            getList();
            empty_icon.setVisibility(View.GONE);
            empty_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the card's id with default flag 1 and its current sign. On success every card's flag
     * is set to 0 and then only the card at position gets 1, so the list shows exactly one default
     * card; position is the row tapped when the call was made.
     */
    private void setDefaultCard(String gasCardId, final int position) {
        CardSubscribe.setGasCardDefault(gasCardId, 1, list.get(position).getSign(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                for (GetAllGasCard card : list) {
                    card.setIsDefault(0);
                }
                list.get(position).setIsDefault(1);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new HomeStatusEvent(true));
            }

            @Override
            public void onFault(int errorCode, String errorMsg) {
                ToastUtil.toastShort(errorMsg);
            }
        }));
    }
}
