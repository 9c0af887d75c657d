/*
 * Lists the products of a category, each row showing the name, the price with base quantity and
 * unit, and an image. A tap on the row opens a MyCustomerCategoryItemDetailsFragment filled from
 * the row's CategotyItemModel. A tap on the cart icon reads the saved cart through
 * GcmMessageDataSource and turns the item down if its id is already there. Otherwise it saves the
 * item with quantity "1", reloads the cart into the static cartList and shows the new count on
 * NavigationDrawerActivity.textViewToolCartItem. Both handlers read the captured model, not the
 * adapter's fields, which hold only the last bound row.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerCategoryItemDetailsFragment;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.model.CategotyItemModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerCategoryItemAdapter extends RecyclerView.Adapter<MyCustomerCategoryItemAdapter.ViewHoler> implements Animation.AnimationListener {
    private String TAG="CategoryItemAdapter";
    private List<CategotyItemModel> plist;
    Context mContext;
    /**
     * Shared by all rows and reloaded on every bind, so each row animates with new objects.
     */
    Animation animFadein,animZoomout;
    /**
     * Overwritten on every bind, so after scrolling they hold the values of whichever row was
     * bound last.
     */
    String product_price,product_qty;
    /**
     * Public and static, so every adapter instance shares it; after each successful add it is
     * replaced by the full cart read back from the database.
     */
    public static List<BeanCartDB> cartList =new ArrayList<>();
    /**
     * Stays null until the first cart tap creates it.
     */
    private GcmMessageDataSource gcmMessageDataSource;
    /**
     * Replaced by the list returned from getCart on each cart tap.
     */
    private List<BeanCartDB> listcat = new ArrayList<>();
    /**
     * itemid is overwritten on every bind, like the price and quantity fields.
     */
    String product_id,cart_item,url1,pr_id,itemid,userid,device_Id;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public MyCustomerCategoryItemAdapter(Context context, ArrayList<CategotyItemModel> productlist){

        mContext = context;
        plist = productlist;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_list1, viewGroup, false);
        ViewHoler viewHolder=new ViewHoler(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, final int position) {
        animFadein = AnimationUtils.loadAnimation(mContext,R.anim.fedin);
        animZoomout = AnimationUtils.loadAnimation(mContext,R.anim.blink);
        holder.product_image.startAnimation(animZoomout);
        holder.product_name.startAnimation(animFadein);
        holder.product_price.startAnimation(animFadein);
        holder.product_qty.startAnimation(animFadein);
        // The LOGINPREF preferences and an editor are fetched again on every bind.
        sharedPreferences=mContext.getSharedPreferences("LOGINPREF",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        final CategotyItemModel model = plist.get(position);
        // toString() on a null image, id, price or base quantity throws NullPointerException
        // during binding, outside any try block.
        String img=model.getItemimage().toString();
        itemid=model.getItem_id().toString();
        product_price=model.getItemprice().toString();
        product_qty=model.getBaseqty().toString();
        holder.product_name.setText(model.getItemname());
        // The label puts a currency prefix before the price and the quantity with its unit in
        // parentheses, so price 40, base quantity 1 and unit kg read as the prefix, then "40 (1
        // kg)".
        holder.product_qty.setText("\u20B9"+product_price+" ("+ product_qty +" "+model.getBaseunit()+")");
        Glide.with(mContext).load(Constants.IMG_PATH + img).into(holder.product_image);

        // Captures the final model, so the handler opens the product that is in the row at the
        // time of the tap.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v)
                                                     {
                                                         Bundle bundle=new Bundle();
                                                         bundle.putString("product_name",model.getItemname());
                                                         bundle.putString("product_price",model.getItemprice());
                                                         bundle.putString("url",model.getItemimage());
                                                         bundle.putString("description",model.getItemdescription());
                                                         bundle.putString("Itemtaxrate",model.getItemtaxrate());
                                                         bundle.putString("baseunit",model.getBaseunit());
                                                         bundle.putString("baseqty",model.getBaseqty());
                                                         bundle.putString("categoryId",model.getCategory_id());
                                                         // "qty" and "baseqty" both carry the item's base
                                                         // quantity.
                                                         bundle.putString("qty",model.getBaseqty());
                                                         bundle.putString("itemid",model.getItem_id());

                                                         MyCustomerCategoryItemDetailsFragment fragment=new MyCustomerCategoryItemDetailsFragment();
                                                         fragment.setArguments(bundle);
                                                         // Requires the adapter's context to be an
                                                         // AppCompatActivity, or the tap throws
                                                         // ClassCastException.
                                                         FragmentManager manager=((AppCompatActivity)mContext).getSupportFragmentManager();
                                                         FragmentTransaction mTransaction=manager.beginTransaction();
                                                         mTransaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right);
                                                         mTransaction.replace(R.id.container,fragment);
                                                         // The back stack entry lets Back return from the
                                                         // details screen to this product list.
                                                         mTransaction.addToBackStack(HomeFragment.class.getName());
                                                         mTransaction.commit();
                                                         // Logs the argument bundle's contents at error level
                                                         // on each row tap.
                                                         Log.e("entity_id....", String.valueOf(bundle));

                                                     }
                                                 }

        );
        // The data source is made on the first tap and reused by later taps on this adapter; it is
        // closed after each tap and opens again when used.
        holder.cart.setOnClickListener(new View.OnClickListener()
                                       {
                                           @Override
                                           public void onClick(View v)
                                           {
                                               try {
                                                   if(gcmMessageDataSource==null)
                                                   {
                                                       gcmMessageDataSource=new GcmMessageDataSource(mContext);
                                                       gcmMessageDataSource.open();
                                                   }
                                                   // Clearing only empties the previous result, because
                                                   // the next line replaces the list with a new one
                                                   // from getCart.
                                                   listcat.clear();
                                                   listcat=gcmMessageDataSource.getCart();
                                                   // Count how often this item is already in the cart
                                                   int count=0;
                                                   // Only the stored id is trimmed, and the match
                                                   // ignores case, so a stored " A12 " matches a model
                                                   // id of "a12", while a model id with its own spaces
                                                   // does not.
                                                   for(int i=0;i<listcat.size();i++)
                                                   {
                                                       BeanCartDB bcdb=listcat.get(i);
                                                       String cartItemId=bcdb.getDbitem_id().trim();

                                                       if(model.getItem_id().equalsIgnoreCase(cartItemId))
                                                       {
                                                           count++;
                                                       }
                                                   }
                                                   // Any match at all, one or several, blocks a second
                                                   // add, so the toast is the only effect.
                                                   if(count>0)
                                                   {
                                                       Toast.makeText(mContext, "Item allready in the Cart.", Toast.LENGTH_SHORT).show();
                                                   }
                                                   else
                                                   {
                                                       if(gcmMessageDataSource==null)
                                                       {
                                                           gcmMessageDataSource=new GcmMessageDataSource(mContext);
                                                           gcmMessageDataSource.open();
                                                       }
                                                       // Every field is trimmed, so a null field throws
                                                       // NullPointerException, which is caught below, and
                                                       // the item is not saved. The quantity is saved as
                                                       // "1" and the four trailing values as empty strings.
                                                       gcmMessageDataSource.saveCart(model.getItem_id().trim(),model.getItemname().trim(),model.getItemdescription().trim(),
                                                               model.getItemimage().trim(),model.getItemprice().trim(),model.getItemtaxrate().trim(),model.getBaseunit().trim(),model.getBaseqty().trim(),model.getCategory_id().trim(),"1","","","","");
                                                       Toast.makeText(mContext,"Item added in the Cart successfully.", Toast.LENGTH_SHORT).show();

                                                       if(gcmMessageDataSource==null)
                                                       {
                                                           gcmMessageDataSource=new GcmMessageDataSource(mContext);
                                                           gcmMessageDataSource.open();
                                                       }
                                                       // Reading the cart back after the save makes the
                                                       // badge show the number of stored rows, not a count
                                                       // kept in memory.
                                                       cartList =gcmMessageDataSource.getCart();
                                                       Log.e(TAG,"cart item===>"+ cartList.size());
                                                       String cartCount=String.valueOf(cartList.size());
                                                       // A size of 0 hides the badge; any other size shows
                                                       // it, so three saved items make the badge read "3".
                                                       if(cartCount.equalsIgnoreCase("0"))
                                                       {
                                                           NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);

                                                       }
                                                       else
                                                       {
                                                           NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.VISIBLE);
                                                           NavigationDrawerActivity.textViewToolCartItem.setText(cartCount);
                                                       }
                                                   }

                                               }
                                               catch (Exception e)
                                               {
                                                   // Any failure in the try block, including a failing
                                                   // database call or a null model field, ends here
                                                   // with a toast and leaves the badge unchanged.
                                                   e.printStackTrace();
                                                   Toast.makeText(mContext, "Something wrong, Please try again", Toast.LENGTH_SHORT).show();
                                               }
                                               finally
                                               {
                                                   gcmMessageDataSource.close();
                                               }
                                           }
                                       }
        );

    }

    @Override
    public int getItemCount() {
        // A null product list counts as empty, so onBindViewHolder is never called for it.
        return (null != plist ? plist.size() : 0);
    }

    /**
     * The ids imageView, wishlist, p_name, p_price, p_qty and relativeLayout must exist in
     * adapter_product_list1, or binding throws NullPointerException.
     */
    public class ViewHoler extends RecyclerView.ViewHolder
    {
        ImageView product_image,cart;
        TextView product_name, product_price, product_qty;
        RelativeLayout relativeLayout;
        public ViewHoler(View itemView)
        {
            super(itemView);
            product_image= (ImageView) itemView.findViewById(R.id.imageView);
            cart=(ImageView)itemView.findViewById(R.id.wishlist);
            product_name= (TextView) itemView.findViewById(R.id.p_name);
            product_price= (TextView) itemView.findViewById(R.id.p_price);
            product_qty = (TextView) itemView.findViewById(R.id.p_qty);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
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
