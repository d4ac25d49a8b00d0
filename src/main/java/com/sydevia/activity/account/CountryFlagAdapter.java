/*
 * Backs the country-code popup list: each row shows a country's number and remark. A tap saves the
 * chosen entry as JSON in preferences under "LAST_CHOOSE_COUNTRY_NUM", then tells the AccountView
 * listener about the pick and asks it to close the popup. BindngPhoneActivity creates it with its
 * base context and itself as listener.
 */
package com.sydevia.activity.account;

import account.AccountView;

import common.PreferenceHelper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sydevia.activity.account.CountryFlagBean;

import java.util.List;

public class CountryFlagAdapter extends RecyclerView.Adapter<CountryFlagAdapter.ViewHolder> {
    public AccountView listener;
    public Context context;
    public List<CountryFlagBean> items;

    public CountryFlagAdapter(Context context, List<CountryFlagBean> items, AccountView listener) {
        this.context = context;
        // Keeps the list reference it is given, so it reads the caller's list directly.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CountryFlagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //使用LayoutInflater从指定的上下文（context）中加载名为R.layout.item_country_flag的布局XML文件，并将其转换为一个View对象
        View view = LayoutInflater.from(context).inflate(R.layout.item_country_flag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Row text joins number and remark with a comma, so number "44" and remark "UK" show as
        // "44,UK".
        ViewHolder.getCountryText(holder).setText(items.get(position).getCountryNum() + "," + items.get(position).getCountryRemark());
        Log.d("apple-country", items.get(position).getCountryNum());
        //给每个条目设置点击事件
        holder.itemView.setOnClickListener(view -> onItemClick(holder, position, view));
    }

    /**
     * The position is the one captured at bind time and indexes items directly; the selection is
     * reported before the close request so the listener already holds the new country when the
     * popup goes.
     */
    public final void onItemClick(final CountryFlagAdapter.ViewHolder holder, final int position, final View v) {
        PreferenceHelper.getInstance(holder.itemView.getContext()).putString("LAST_CHOOSE_COUNTRY_NUM", JSON.toJSONString(items.get(position)));
        listener.onCountrySelected(items.get(position));
        listener.onCountryPopupClosed();
        Log.d("apple+country", "--" + position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView countryText;

        public ViewHolder(View itemView) {
            super(itemView);
            countryText = itemView.findViewById(R.id.tv_flag);
        }

        public static TextView getCountryText(ViewHolder holder) {
            return holder.countryText;
        }
    }
}
