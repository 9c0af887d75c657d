/*
 * Shows ledger entries in a RecyclerView, one row_ledger row each, with the entry type, date and
 * time, and columns that depend on the sign of the entry's balance. A positive balance goes in the
 * credit column, a negative one in the debit column, and the closing balance gets " Cr", " Dr" or
 * no suffix to match. The balance string is parsed with Double.parseDouble, so it must be numeric
 * text.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.model.LedgerModel;

import java.util.List;

public class MyLedgerAdapter extends RecyclerView.Adapter<MyLedgerAdapter.CustomViewHolder> implements Animation.AnimationListener {
    private String TAG="MyOrderAdapter";
    private Context mContext;
    Animation animFadein;
    private List<LedgerModel> ledgerList;
    public MyLedgerAdapter(FragmentActivity context, List<LedgerModel> ledgerList) {
        this.mContext = context;
        this.ledgerList=ledgerList;
    }


    @Override
    public MyLedgerAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ledger, viewGroup, false);
        CustomViewHolder viewHolder=new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyLedgerAdapter.CustomViewHolder customViewHolder, int i) {
        // getItemCount returns 0 for a null list, so this runs only for valid positions.
        LedgerModel LedgerModel = ledgerList.get(i);
        customViewHolder.tv_status.setText(LedgerModel.getType());
        customViewHolder.tv_orderdate.setText(LedgerModel.getDateandtime());
       // Positive balance is shown as credit, negative as debit
       if(Double.parseDouble(LedgerModel.getBalance())>0.0)
       {
           // A positive balance, such as "120.00", fills the first column as is, the closing
           // balance gets " Cr", and the other column shows "0".
           customViewHolder.tv_schedual.setText(LedgerModel.getBalance());
           customViewHolder.tv_remark.setText(LedgerModel.getClosingbalance()+" Cr");
           customViewHolder.tv_type1.setText("0");
       }
        else if(Double.parseDouble(LedgerModel.getBalance())==0.0)
       {
           // A balance that parses to exactly zero, such as "0.00", shows "0" in both columns and
           // the closing balance with no suffix.
           customViewHolder.tv_schedual.setText("0");
           customViewHolder.tv_type1.setText("0");
           customViewHolder.tv_remark.setText(LedgerModel.getClosingbalance());
       }
        else
       {
           // A non-numeric balance never reaches this branch, since parseDouble throws
           // NumberFormatException in the first test.
           customViewHolder.tv_schedual.setText("0");
           // substring(1) drops the first character and "-" is put back in front, so "-250.50"
           // shows as "-250.50"; this relies on the text starting with the minus sign.
           customViewHolder.tv_type1.setText("-"+LedgerModel.getBalance().substring(1));
           customViewHolder.tv_remark.setText(LedgerModel.getClosingbalance()+" Dr");
       }

   }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return (null != ledgerList ? ledgerList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_type,tv_orderdate,tv_status,tv_schedual,tv_remark,tv_viewmore,tv_type1;


        /**
         * Only five of the seven declared TextViews are looked up here; row_ledger must contain
         * these five ids.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_orderdate= (TextView)itemView.findViewById(R.id.txtCreatedDate);
            tv_schedual= (TextView)itemView.findViewById(R.id.txtCompayIn);
            tv_remark= (TextView)itemView.findViewById(R.id.txtBookingIn);
            tv_status= (TextView)itemView.findViewById(R.id.txtOpeningBal);
            tv_type1= (TextView)itemView.findViewById(R.id.txtCompayOut);

        }
    }



    /**
     * All three AnimationListener callbacks are empty, so registering this adapter as a listener
     * changes nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
