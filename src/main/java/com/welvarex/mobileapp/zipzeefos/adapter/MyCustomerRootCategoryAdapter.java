/*
 * Shows the top-level categories as cards, each with a name and an image that Glide loads from
 * Constants.IMG_PATH plus the category's image name. Rows use the same row_category layout and the
 * same view lookups as the other category adapter, but they play no animation. A tap replaces
 * R.id.container with a MyCustomerChildHomeFragment whose arguments carry the category id, name
 * and image, and adds the change to the back stack.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerChildHomeFragment;
import com.welvarex.mobileapp.zipzeefos.model.RootCategoryModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MyCustomerRootCategoryAdapter extends RecyclerView.Adapter<MyCustomerRootCategoryAdapter.CustomViewHolder> implements Animation.AnimationListener {
    private String TAG="CategoryAdapter";
    private Context mContext;
    private List<RootCategoryModel> categoryList;
    /**
     * The stored context is later cast to AppCompatActivity in the click handler, so it must be
     * one for taps to work.
     */
    public MyCustomerRootCategoryAdapter(FragmentActivity context, List<RootCategoryModel> categoryList) {
        this.mContext = context;
        this.categoryList=categoryList;
    }


    @Override
    public MyCustomerRootCategoryAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category, viewGroup, false);
        CustomViewHolder viewHolder=new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCustomerRootCategoryAdapter.CustomViewHolder customViewHolder, int i) {
        // getItemCount returns 0 for a null list, so this is reached only with a real list and a
        // valid index.
        RootCategoryModel CategoryModel = categoryList.get(i);
        customViewHolder.textView.setText(CategoryModel.getCategoryname());
        // Made final so the click listener can capture them; a null name, image or id throws
        // NullPointerException here, while binding.
        final String img=CategoryModel.getCategoryimage().toString();
        final String category_name=CategoryModel.getCategoryname().toString();
        final String category_id=CategoryModel.getCategory_id().toString();

        // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache, so each load not
        // served from memory fetches the file again.
        Glide.with(mContext).load(Constants.IMG_PATH + img).diskCacheStrategy(DiskCacheStrategy.NONE).into(customViewHolder.drawerImage);

        // Each bind sets a new listener, so a recycled row opens the category it shows now.
        customViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 MyCustomerChildHomeFragment fragment=new MyCustomerChildHomeFragment();
                                                                 Bundle bundle=new Bundle();
                                                                 bundle.putString("category_id",category_id);
                                                                 bundle.putString("category_name",category_name);
                                                                 bundle.putString("category_img",img);
                                                                 fragment.setArguments(bundle);
                                                                 // The cast fails with ClassCastException if the
                                                                 // adapter was built with a FragmentActivity that is
                                                                 // not an AppCompatActivity.
                                                                 FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                                                                 FragmentTransaction mTransaction = manager.beginTransaction();
                                                                 mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                                                 mTransaction.replace(R.id.container, fragment);
                                                                 // The back stack entry makes Back undo the replace
                                                                 // and return to this list.
                                                                 mTransaction.addToBackStack(HomeFragment.class.getName());
                                                                 mTransaction.commit();

                                                         }
                                                         }

        );

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != categoryList ? categoryList.size() : 0);
    }

    /**
     * The ids drawerImage, drawerText, rel and card must exist in row_category.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView drawerImage;
        private TextView textView;
        private LinearLayout linearLayout;
        private CardView cardView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            drawerImage= (ImageView) itemView.findViewById(R.id.drawerImage);
            textView= (TextView) itemView.findViewById(R.id.drawerText);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.rel);
            cardView=(CardView)itemView.findViewById(R.id.card);
        }
    }



    /**
     * All three AnimationListener callbacks are empty, so using this adapter as a listener has no
     * effect.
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
