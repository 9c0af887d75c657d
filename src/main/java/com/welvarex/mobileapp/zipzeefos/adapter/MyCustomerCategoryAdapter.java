/*
 * Shows a list of categories as cards in a RecyclerView, each with a name and an image that Glide
 * loads from Constants.IMG_PATH joined with the category's image name. onCreateViewHolder inflates
 * row_category, and CustomViewHolder looks up the row's views once. onBindViewHolder fills them,
 * plays a slide-up animation and sets a click handler. A tap replaces the activity's
 * R.id.container with a MyCustomerChildHomeFragment whose arguments carry the category id, name
 * and image, and puts that change on the back stack.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerChildHomeFragment;
import com.welvarex.mobileapp.zipzeefos.model.CategoryModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyCustomerCategoryAdapter extends RecyclerView.Adapter<MyCustomerCategoryAdapter.CustomViewHolder> implements Animation.AnimationListener {
    private String TAG="CategoryAdapter";
    private Context mContext;
    /**
     * One Animation object shared by the whole adapter; each bind replaces it with a freshly
     * loaded one.
     */
    Animation animFadein;
    private List<CategoryModel> categoryList;
    private String cus_id;
    /**
     * The context is stored as a Context, but the click handler casts it to AppCompatActivity, so
     * an activity that isn't one fails with ClassCastException on the first tap.
     */
    public MyCustomerCategoryAdapter(FragmentActivity context, List<CategoryModel> categoryList) {
        this.mContext = context;
        this.categoryList=categoryList;
        this.cus_id=cus_id;
    }


    @Override
    public MyCustomerCategoryAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here as
        // well would make it throw.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category, viewGroup, false);
        CustomViewHolder viewHolder=new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCustomerCategoryAdapter.CustomViewHolder customViewHolder, int i) {
        // getItemCount returns 0 for a null list, so this call is only reached when the list
        // exists and i is in range.
        CategoryModel CategoryModel = categoryList.get(i);
        customViewHolder.textView.setText(CategoryModel.getCategoryname());
        // These three values are final so the click listener below can capture them; a null name,
        // image or id throws NullPointerException here, during binding.
        final String img=CategoryModel.getCategoryimage().toString();
        final String category_name=CategoryModel.getCategoryname().toString();
        final String category_id=CategoryModel.getCategory_id().toString();

        // The URL is the prefix plus the stored name, so an image name of "veg.png" loads IMG_PATH
        // followed by "veg.png".
        Glide.with(mContext).load(Constants.IMG_PATH + img).into(customViewHolder.drawerImage);
        // Loaded again on each bind, so every row that scrolls into view slides up, not just the
        // first ones shown.
        animFadein = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_up);
        customViewHolder.drawerImage.startAnimation(animFadein);
        customViewHolder.textView.startAnimation(animFadein);
        // A new listener is set on each bind, replacing the one from the row's previous position,
        // so a recycled row always opens its current category.
        customViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 MyCustomerChildHomeFragment fragment=new MyCustomerChildHomeFragment();
                                                                 Bundle bundle=new Bundle();
                                                                 bundle.putString("category_id",category_id);
                                                                 bundle.putString("category_name",category_name);
                                                                 bundle.putString("category_img",img);
                                                                 fragment.setArguments(bundle);
                                                                 FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                                                                 FragmentTransaction mTransaction = manager.beginTransaction();
                                                                 mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                                                 // replace removes whatever fragment is in
                                                                 // R.id.container before adding the child screen.
                                                                 mTransaction.replace(R.id.container, fragment);
                                                                 // Because of the back stack entry, Back undoes this
                                                                 // replace and shows the category list again.
                                                                 mTransaction.addToBackStack(HomeFragment.class.getName());
                                                                 mTransaction.commit();

                                                             }
                                                         }

        );

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder for it.
        return (null != categoryList ? categoryList.size() : 0);
    }

    /**
     * The ids drawerImage, drawerText, rel and card must exist in row_category, or the casts
     * succeed on null and the first use throws.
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
     * All three AnimationListener callbacks are empty, so attaching this adapter as a listener
     * would have no effect.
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
