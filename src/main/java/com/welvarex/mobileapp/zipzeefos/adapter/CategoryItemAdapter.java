/*
 * Lists products from CategotyItemModel rows, each with a name, a price-and-quantity line and an
 * image loaded by Glide, and replays fade and blink animations on every bind. Tapping a row opens
 * CategoryItemDetailsFragment in R.id.container with the product's fields as arguments. Tapping
 * the cart icon reads the stored cart through GcmMessageDataSource and refuses an item whose id is
 * already there. Otherwise it saves the item with quantity one, then refreshes the static cartList
 * and the cart badge on NavigationDrawerActivity. Fields such as itemid, product_price and
 * product_qty are rewritten on each bind and so hold the last bound row, while the listeners use
 * their own final model.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.fragment.CategoryItemDetailsFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.model.CategotyItemModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.ViewHoler> implements Animation.AnimationListener {
    private String TAG = "CategoryItemAdapter";
    private List<CategotyItemModel> plist;
    private GcmMessageDataSource gcmMessageDataSource;
    private List<BeanCartDB> listcat = new ArrayList<>();
    /**
     * Static, so the latest cart read outlives this adapter and is visible to other classes; it is
     * replaced after each successful add.
     */
    public static List<BeanCartDB> cartList = new ArrayList<BeanCartDB>();
    Context mContext;
    Animation animFadein, animZoomout;
    String url1, userid, cart_item;
    String product_id, product_qty, product_price, itemid, pr_id, device_Id;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    public CategoryItemAdapter(Context mctx, ArrayList<CategotyItemModel> product_list) {
        this.mContext = mctx;
        this.plist = product_list;
    }


    @Override
    public ViewHoler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_list, viewGroup, false);
        ViewHoler viewHolder = new ViewHoler(view);
        return viewHolder;
   }


    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {
        // Animations are loaded and started on every bind, so rows animate again each time they
        // scroll back into view.
        animFadein = AnimationUtils.loadAnimation(mContext, R.anim.fedin);
        animZoomout = AnimationUtils.loadAnimation(mContext, R.anim.blink);
        holder.product_image.startAnimation(animZoomout);
        holder.product_name.startAnimation(animFadein);
        holder.product_price.startAnimation(animFadein);
        holder.product_qty.startAnimation(animFadein);

        sharedPreferences = mContext.getSharedPreferences("LOGINPREF", mContext.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        final CategotyItemModel model = plist.get(position);
        final String img = model.getItemimage().toString();
        // These shared fields are overwritten per bind; only the display lines below use them, for
        // the row being bound now.
        itemid = model.getItem_id().toString();
        product_price = model.getItemprice().toString();
        product_qty = model.getBaseqty().toString();

        holder.product_name.setText(model.getItemname());
        // For price 50, base quantity 1 and unit kg the line reads ₹50 (1 kg).
        holder.product_qty.setText("\u20B9" + product_price + " (" + product_qty + " " + model.getBaseunit() + ")");

        Glide.with(mContext).load(Constants.IMG_PATH + img).into(holder.product_image);


        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both baseqty and qty carry the base quantity; the detail screen gets every
                // product field, including tax rate and category id.
                Bundle bundle = new Bundle();
                bundle.putString("product_name", model.getItemname());
                bundle.putString("product_price", model.getItemprice());
                bundle.putString("url", model.getItemimage());
                bundle.putString("description", model.getItemdescription());
                bundle.putString("Itemtaxrate", model.getItemtaxrate());
                bundle.putString("baseunit", model.getBaseunit());
                bundle.putString("baseqty", model.getBaseqty());
                bundle.putString("categoryId", model.getCategory_id());
                bundle.putString("qty", model.getBaseqty());
                bundle.putString("itemid", model.getItem_id());

                CategoryItemDetailsFragment fragment = new CategoryItemDetailsFragment();
                fragment.setArguments(bundle);
                // The cast requires mContext to be an AppCompatActivity; any other Context throws
                // ClassCastException on tap.
                FragmentTransaction mTransaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                mTransaction.replace(R.id.container, fragment);
                mTransaction.addToBackStack(HomeFragment.class.getName());
                mTransaction.commit();
                Log.e("entity_id....", String.valueOf(bundle));
            }
        });


        holder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception, such as a null model field hitting trim(), ends the click handler
                // at that point and is reported with a toast.
                try {
                    // The data source is created once on first click and reused for later clicks
                    // on this adapter; it is closed after each click and opens again when used.
                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new GcmMessageDataSource(mContext);
                        gcmMessageDataSource.open();
                    }
                    // The list is cleared and then replaced by a fresh read, so the duplicate
                    // check sees the current stored contents.
                    listcat.clear();
                    listcat = gcmMessageDataSource.getCart();
                    int count = 0;
                    // Counts cart rows whose trimmed id matches this item ignoring case; for
                    // stored ids "12 " and "7" and item id "12", count becomes 1 and the add is
                    // refused.
                    for (int i = 0; i < listcat.size(); i++) {
                        BeanCartDB bcdb = listcat.get(i);
                        String cartItemId = bcdb.getDbitem_id().trim();
                        if (model.getItem_id().equalsIgnoreCase(cartItemId))
                            count++;
                    }
                    if (count > 0)
                        Toast.makeText(mContext, "Item allready in the Cart.", Toast.LENGTH_SHORT).show();
                    else {
                        if (gcmMessageDataSource == null) {
                            gcmMessageDataSource = new GcmMessageDataSource(mContext);
                            gcmMessageDataSource.open();
                        }
                        // Saves the trimmed product fields with quantity "1" and four empty
                        // trailing values; a null field makes trim throw and the catch shows the
                        // error toast.
                        gcmMessageDataSource.saveCart(model.getItem_id().trim(), model.getItemname().trim(), model.getItemdescription().trim(), model.getItemimage().trim(), model.getItemprice().trim(), model.getItemtaxrate().trim(), model.getBaseunit().trim(), model.getBaseqty().trim(), model.getCategory_id().trim(), "1", "", "", "", "");
                        Toast.makeText(mContext, "Item added in the Cart successfully.", Toast.LENGTH_SHORT).show();

                        if (gcmMessageDataSource == null) {
                            gcmMessageDataSource = new GcmMessageDataSource(mContext);
                            gcmMessageDataSource.open();
                        }
                        // Reads the cart again so the badge count includes the item just saved.
                        cartList = gcmMessageDataSource.getCart();
                        Log.e(TAG, "cart item===>" + cartList.size());
                        String cartCount = String.valueOf(cartList.size());
                        // Zero items hides the badge; otherwise the badge shows the count, so
                        // three stored items display 3.
                        if (cartCount.equalsIgnoreCase("0")) {
                            NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);
                        } else {
                            NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.VISIBLE);
                            NavigationDrawerActivity.textViewToolCartItem.setText(cartCount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Something wrong, Please try again", Toast.LENGTH_SHORT).show();
                } finally {
                    gcmMessageDataSource.close();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (null != plist ? plist.size() : 0);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Holds the looked-up views of one product row; the cart icon is the view with the wishlist
     * id.
     */
    public class ViewHoler extends RecyclerView.ViewHolder {
        ImageView product_image;
        TextView product_name, product_price, product_qty;
        RelativeLayout relativeLayout;
        LinearLayout lin;
        ImageView cart;

        public ViewHoler(View itemView) {

            super(itemView);
            product_image = (ImageView) itemView.findViewById(R.id.imageView);
            cart = (ImageView) itemView.findViewById(R.id.wishlist);
            product_name = (TextView) itemView.findViewById(R.id.p_name);
            product_price = (TextView) itemView.findViewById(R.id.p_price);
            product_qty = (TextView) itemView.findViewById(R.id.p_qty);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rel);
        }
    }
}
