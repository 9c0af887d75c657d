/*
 * Binds a customer's orders to RecyclerView rows, one order per row. Each row's view holder looks
 * up its seven text views once, and onBindViewHolder fills them from the order at that position
 * with a fixed label before each value.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.model.BeanMyOrder;

import java.util.List;

/**
 * One row per order of a customer (MyOrderFragment).
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.CustomViewHolder> {
    private String TAG = "MyOrderAdapter";
    private Context mContext;
    private List<BeanMyOrder> orderList;

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is told to
     * refresh.
     */
    public MyOrderAdapter(FragmentActivity context, List<BeanMyOrder> orderList) {
        this.mContext = context;
        this.orderList = orderList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_myorder, viewGroup, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {
        // i is always below getItemCount(), so the list is never read past its end.
        BeanMyOrder model = orderList.get(i);
        holder.tv_orderid.setText("Order No: " + model.getOrder_id());
        holder.tv_orderdate.setText("Date: " + model.getDateandtime());
        // The amount is prefixed with the rupee sign, e.g. "Grand Total: ₹450" for a grand total
        // of "450".
        holder.tv_total.setText("Grand Total: \u20B9" + model.getGrandtotal());
        holder.tv_status.setText("Status: " + model.getOrderstatus());
        holder.tv_type.setText("Delivery Type: " + model.getDevliverytype());
        holder.tv_schedual.setText("Scheduled Date: " + model.getScheduleddate());
        holder.tv_remark.setText("Remark: " + model.getRemark());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called on it.
        return (null != orderList ? orderList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_orderid, tv_orderdate, tv_total, tv_status, tv_type, tv_schedual, tv_remark;

        /**
         * Looked up once per holder; rebinding only sets text.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_orderid = (TextView) itemView.findViewById(R.id.order_id);
            tv_orderdate = (TextView) itemView.findViewById(R.id.order_date);
            tv_total = (TextView) itemView.findViewById(R.id.order_total);
            tv_status = (TextView) itemView.findViewById(R.id.order_status);
            tv_type = (TextView) itemView.findViewById(R.id.order_type);
            tv_schedual = (TextView) itemView.findViewById(R.id.order_scheduled);
            tv_remark = (TextView) itemView.findViewById(R.id.order_remark);
        }
    }
}
