/*
 * Lets the user pick one gas card from a list passed in by the caller, then returns that card's
 * gasMasterNumber. initView builds the title bar and an adapter over an empty list. initData then
 * copies the "cardList" extra into it, so it depends on initView having run first. Tapping a row
 * finishes the screen with result code 4 and the chosen number.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.homepage.center;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.homepage.center.ChangedCardAdapter;
import com.belmevia.futurearkpersonal.base.BaseActivity;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

import java.util.ArrayList;

public class ChangedCardActivity extends BaseActivity {

    /**
     * Backing list shown by the adapter; it is filled once from cardList in initData.
     */
    private ArrayList<GetAllGasCard> list;
    private ChangedCardAdapter adapter;
    /**
     * Holds the same cards as list in the same order, so adapter positions index straight into it.
     */
    private ArrayList<GetAllGasCard> cardList;

    @Override
    public int intiLayout() {
        return R.layout.activity_main_homepage_center_changed;
    }

    @Override
    public void initView() {
        initTitle();

        initRecycler();
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRecycler() {
        RecyclerView recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new ChangedCardAdapter(this, list);
        recycler.setAdapter(adapter);

        itemOnclick();
    }

    private void itemOnclick() {
        adapter.setOnItemClickListener(new ChangedCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos from the adapter is valid for cardList because list was built only by
                // addAll(cardList) and nothing else changes it.
                String gasMasterNumber = cardList.get(pos).getGasMasterNumber();
                Intent intent = new Intent();
                intent.putExtra("gasMasterNumber",gasMasterNumber);
                setResult(4,intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        cardList = getIntent().getParcelableArrayListExtra("cardList");
        list.addAll(cardList);
        // The adapter was created over this same list, and updateList makes it redraw with the
        // copied cards.
        adapter.updateList(list);
    }
}
