/*
 * Lists messages read from a local GcmMessageDataSource. onCreateView opens the data source,
 * fetches messages with the argument "1000", closes it, and binds the result to a
 * NotificationAdapter scrolled to the last item, or shows a "Data not Found" toast when there are
 * none. The swipe-to-refresh handler does not reread the data source; after 100 ms it hides the
 * spinner and shows Constants.Error only when offline.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.NotificationAdapter;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.FcmMessage;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import java.util.List;

public class NotificationFragment extends BaseFragment {
    private String TAG = "NotificationFragment";
    private RelativeLayout linearLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced each time the view is created, and closed once the messages are read.
     */
    public GcmMessageDataSource gcmMessageDataSource;
    private RecyclerView rv_notification;
    private NotificationAdapter notificationAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("Notification");
        // Overwrites the shared static screen number with 14, the value read back by whatever code
        // uses it.
        Constants.POSITION = 14;

        initComponent(view);

        gcmMessageDataSource = new GcmMessageDataSource(getActivity());
        // The source is opened before get and closed right after, so nothing stays open while the
        // view lives.
        gcmMessageDataSource.open();
        List<FcmMessage> gMessagesList;
        gMessagesList = gcmMessageDataSource.get("1000");
        gcmMessageDataSource.close();
        Log.e(TAG,"Size..."+gMessagesList.size());
        try {
            // Unlike MyOrderFragment, emptiness is reported with a toast instead of a snackbar.
            if (gMessagesList.size() <= 0) {
                Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
            } else {
                notificationAdapter = new NotificationAdapter(getActivity(), gMessagesList);
                rv_notification.setLayoutManager(new LinearLayoutManager(rv_notification.getContext()));
                rv_notification.setAdapter(notificationAdapter);
                // Scrolls to the last index, which brings the newest end of the list into view.
                rv_notification.scrollToPosition(gMessagesList.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while binding gives the same message as an empty result.
            Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initComponent(View view) {
        // The lookup id must match the id declared in the layout exactly, spelling included.
        rv_notification = (RecyclerView) view.findViewById(R.id.rv_notofication);
        linearLayout = (RelativeLayout) view.findViewById(R.id.line);
        swiperefresh(view);
    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list is read only in onCreateView, so a refresh leaves the rows as
                        // they are; to see new messages the view must be created again.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Refresh..
                                mSwipeRefreshLayout.setRefreshing(false);
                                // No reload is started when online; the network check only decides
                                // whether the error snackbar appears.
                                if (!Utils.isNetworkAvailable(getActivity())) {
                                    Utils.showSnackBar(linearLayout, Constants.Error);
                                }
                            }
                        }, 100);
                    }
                }
        );
        // Both entries are the same colour, so the spinner never changes colour.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark, R.color.colorPrimaryDark
        );
    }
}
