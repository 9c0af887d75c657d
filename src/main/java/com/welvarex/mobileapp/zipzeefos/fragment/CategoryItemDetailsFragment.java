/*
 * Shows one catalogue item from the bundle it was given and lets the agent add it to the local
 * cart. onCreateView reads the bundle, opens the data source, sets toolbar and views, and loads
 * the image with Glide. A click checks the stored cart for the same item id and saves a new row
 * with quantity "1" only when none matches, then refreshes the badge. onDestroy closes the data
 * source.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows one item from the bundle CategoryItemAdapter puts, and adds it to the cart once, as the
 * adapter's cart icon does.
 */
public class CategoryItemDetailsFragment extends BaseFragment {
    private String TAG = "CategoryItemDetailsFragment";
    private ImageView iv_item;
    private TextView tv_name, tv_price, tv_description;
    private Button btn_addcart;
    /**
     * Opened in onCreateView and kept open until onDestroy, so the click handler can read and
     * write without opening it.
     */
    GcmMessageDataSource gcmMessageDataSource;
    private String product_name, product_price, url, description, itemtaxrate, baseunit, baseqty, category_id, qty, itemid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_details, container, false);
        // Any value other than 0 or 1 lets back in BaseNavigationActivity go to the previous page.
        Constants.POSITION = 3;

        // Without arguments every field stays null; a missing key also gives null.
        Bundle b = getArguments();
        if (b != null) {
            product_name = b.getString("product_name");
            product_price = b.getString("product_price");
            url = b.getString("url");
            description = b.getString("description");
            itemtaxrate = b.getString("Itemtaxrate");
            baseunit = b.getString("baseunit");
            baseqty = b.getString("baseqty");
            category_id = b.getString("categoryId");
            qty = b.getString("qty");
            itemid = b.getString("itemid");
        }

        // Created only once per fragment instance, so a rebuilt view reuses the connection already
        // open.
        if (gcmMessageDataSource == null) {
            gcmMessageDataSource = new GcmMessageDataSource(getActivity());
            gcmMessageDataSource.open();
        }

        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(product_name);
        setCartIcon();

        iv_item = (ImageView) view.findViewById(R.id.details_image);
        tv_name = (TextView) view.findViewById(R.id.details_name);
        tv_price = (TextView) view.findViewById(R.id.details_price);
        tv_description = (TextView) view.findViewById(R.id.details_description);
        btn_addcart = (Button) view.findViewById(R.id.details_addcart);

        tv_name.setText(product_name);
        // e.g. price "50", qty "1", baseunit "kg" show as "₹50 (1 kg)".
        tv_price.setText("\u20B9" + product_price + " (" + qty + " " + baseunit + ")");
        tv_description.setText(description);
        // The bundle holds only the image's path, appended to the fixed image base.
        Glide.with(getActivity()).load(Constants.IMG_PATH + url).into(iv_item);

        btn_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Compares this item id with each stored id, trimmed and ignoring case, so
                    // "A12" matches a stored " a12 ".
                    List<BeanCartDB> listcat = gcmMessageDataSource.getCart();
                    int count = 0;
                    for (int i = 0; i < listcat.size(); i++) {
                        if (itemid.equalsIgnoreCase(listcat.get(i).getDbitem_id().trim()))
                            count++;
                    }
                    if (count > 0)
                        Toast.makeText(getActivity(), "Item allready in the Cart.", Toast.LENGTH_SHORT).show();
                    else {
                        // A new row always starts at quantity "1" with empty extras; a null bundle
                        // value makes trim() throw, which the catch below turns into the error
                        // toast.
                        gcmMessageDataSource.saveCart(itemid.trim(), product_name.trim(), description.trim(), url.trim(), product_price.trim(), itemtaxrate.trim(), baseunit.trim(), baseqty.trim(), category_id.trim(), "1", "", "", "", "");
                        Toast.makeText(getActivity(), "Item added in the Cart successfully.", Toast.LENGTH_SHORT).show();
                        // Reads the cart again so the badge shows the new row count.
                        showCartCount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the connection opened in onCreateView; the null check covers a fragment whose
        // view was never created.
        if (gcmMessageDataSource != null) {
            gcmMessageDataSource.close();
        }
    }

    /**
     * Cart icon and badge hidden, as in ChildHomeFragment.
     */
    protected void setCartIcon() {
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.GONE);
        ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.GONE);
    }
}
