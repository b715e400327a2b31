/*
 * Shows flash-sale fresh goods in a pull-to-refresh expandable list, with a countdown header and a
 * rule image as footer. refreshData fetches through ApiClient.getFresh into dataHandler, which
 * either shows the empty layout or hands the payload to processData. processData fills the
 * adapter; when the current time and the sale window are both present, showFreshTime picks the
 * sale phase and starts a ticker thread that posts to timeHandler once a second. timeHandler
 * counts restTime down and fetches again once it passes zero. Buy taps go through flashGoods2Cart,
 * and onDestroy stops the ticker and drops pending messages.
 */
package com.velnerel.wochu.ui.fragment;

import com.velnerel.wochu.utils.DensityUtil;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.opensource.pulltorefresh.view.PullToRefreshBase;
import com.opensource.pulltorefresh.view.PullToRefreshExpandableListView;
import com.pellevo.wochu.adapter.FreshExpandAdapter;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.FlashSaleTime;
import com.pellevo.wochu.bean.FreshGoodsGroup;
import com.pellevo.wochu.bean.FreshModel;
import com.pellevo.wochu.net.ApiClient;
import com.pellevo.wochu.net.ApiGetErr;
import com.velnerel.wochu.utils.FileUtils;
import com.pellevo.wochu.tools.FlashSaleUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.pellevo.wochu.view.FreshHeadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgSalesFresh extends BaseFragmentV4 {

    private PullToRefreshExpandableListView pullListView;
    private ExpandableListView listView;
    private FreshHeadView headView;
    private ImageView footView;

    private LinearLayout layoutEmpty;
    private TextView tvEmptyTip;
    private Button btnToMain;

    private Handler dataHandler;
    private Handler timeHandler;

    private FreshExpandAdapter mAdapter;
    private List<FreshGoodsGroup> mDatalist;
    private String currentTime;
    private FlashSaleTime freshTime;
    /**
     * Loop flag for the ticker thread; it is static, so every instance of this class shares it.
     */
    private static boolean isTrue = true;
    /**
     * Ticker thread, created lazily by getThread and dropped by stopThread.
     */
    private Thread thread;
    // 当前时间距离新鲜到得的剩余时间
    private static long restTime = 0;
    // 用来判断新鲜时间类型：1为还未开始；2为进行中；3为已经结束
    private int typeFresh = -1;
    /**
     * Phase codes stored in typeFresh and passed to the adapter through setTimeType.
     */
    private static final int TYPE_FRESH_NOT_BEGIN = 1;
    private static final int TYPE_FRESH_NOT_END = 2;
    private static final int TYPE_FRESH_HAS_END = 3;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fresh_layout, container, false);
    }

    @Override
    public void initView(View currentView) {
        pullListView = (PullToRefreshExpandableListView) currentView
                .findViewById(R.id.fresh_lv);
        // Only pull-from-top refresh is enabled, and the list stays hidden until data arrives.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setVisibility(View.GONE);
        listView = pullListView.getRefreshableView();
        headView = new FreshHeadView(fatherActivity);
        listView.addHeaderView(headView);
        footView = new ImageView(fatherActivity);
        footView.setScaleType(ImageView.ScaleType.FIT_START);
        // 5dp converted to pixels for the screen density, used as padding on all four sides.
        int padding = DensityUtil.dip2px(fatherActivity, 5);
        footView.setPadding(padding, padding, padding, padding);
        listView.addFooterView(footView);

        layoutEmpty = (LinearLayout) currentView.findViewById(R.id.fresh_empty);
        tvEmptyTip = (TextView) currentView.findViewById(R.id.tv_empty_fresh);
        btnToMain = (Button) currentView.findViewById(R.id.btn_go_to_home_fresh);

    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        String url = FileUtils.getAppConfig().getFreshRuleUrl();
        // The footer image is loaded from the rule URL in the app config.
        imageLoader.DisplayImage(url, footView);
        listView.setGroupIndicator(null);
        mDatalist = new ArrayList<FreshGoodsGroup>();
        mAdapter = new FreshExpandAdapter(getActivity(), mDatalist);
        listView.setAdapter(mAdapter);
        // Consuming group clicks stops taps from toggling groups. Groups open only through the
        // adapter's show-more callback and when processData opens the first group.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View v,
                    int groupPosition, long id) {
                return true;
            }
        });

        dataHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Stops the refresh indicator before the activity check, so it ends even when the
                // response is dropped.
                pullListView.onRefreshComplete();
                // Drops the response if the fragment has no activity or its activity is finishing.
                if (getActivity() == null || getActivity().isFinishing())
                    return true;
                switch (msg.what) {
                case 0:
                    try {
                        // An empty fsegoodsPooplist shows the empty layout with the empty_fresh
                        // text; otherwise the list is filled and shown and the tip is set to the
                        // empty_sale text.
                        if (FlashSaleUtil.isEmptyJson(
                                new JSONObject(msg.obj.toString()),
                                "fsegoodsPooplist")) {
                            tvEmptyTip.setText(getActivity().getResources()
                                    .getString(R.string.empty_fresh));
                            layoutEmpty.setVisibility(View.VISIBLE);
                            pullListView.setVisibility(View.GONE);
                        } else {
                            processData(msg.obj);
                            tvEmptyTip.setText(getActivity().getResources().getString(R.string.empty_sale));
                            layoutEmpty.setVisibility(View.GONE);
                            pullListView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that can't be parsed only changes the tip text; the list and
                        // the empty layout keep their visibility.
                        tvEmptyTip.setText("数据加载失败");
                    }

                    break;

                // Both error codes show the message as a toast and as the empty tip.
                case -1:
                case -2:
                    ToastMessage(msg.obj.toString());
                    tvEmptyTip.setText(msg.obj.toString());
                    break;
                }

                return true;
            }
        });
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The value is decremented before it is checked. With restTime at 3, the next
                // three ticks show 2, 1 and 0, and the fourth tick (value -1) stops the ticker and
                // fetches again.
                restTime--;
                if (restTime >= 0) {
                    switch (typeFresh) {
                    case TYPE_FRESH_NOT_BEGIN:
                        headView.tvTime.setText(String.format("距离鲜到先得开始还剩%s",
                                FlashSaleUtil.getFormatTime(restTime)));
                        break;
                    case TYPE_FRESH_NOT_END:
                        headView.tvTime.setText(String.format("距离鲜到先得结束还剩%s",
                                FlashSaleUtil.getFormatTime(restTime)));

                        break;

                    default:
                        break;
                    }
                } else {
                    stopThread();
                    // Fetching again lets showFreshTime work out the phase and restTime from new
                    // server times.
                    refreshData();
                }
            }
        };
        // First load; it runs after both handlers exist, because the response and the ticker post
        // to them.
        refreshData();
    }

    @Override
    public void initListener() {
        btnToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMain(getActivity(), 1);
            }
        });
        // Uses mAdapter, so initData must have run before this method.
        mAdapter.setmListener(mListener);
        mAdapter.setMoreListener(new FreshExpandAdapter.ShowMoreListener() {
            @Override
            public void onShowMore(boolean isOpen, int position) {
                // The adapter reports the group's current state: a closed group is expanded and an
                // open one is collapsed.
                if (!isOpen) {
                    listView.expandGroup(position);
                } else {
                    listView.collapseGroup(position);
                }
            }
        });
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ExpandableListView> refreshView) {
                        refreshData();
                    }
                });

    }

    /**
     * Buying needs a login; a logged-in user goes straight on to adding the item to the cart.
     */
    private FreshExpandAdapter.SaleListClickListener mListener = new FreshExpandAdapter.SaleListClickListener() {
        @Override
        public void onBuy(int id) {
            if (!WochuApplication.getInstance().isLogin()) {
                UIHelper.showLogin(getActivity());
            } else {
                flashGoods2Cart(id + "");
            }
        }
    };

    private void flashGoods2Cart(final String id) {
        // Does nothing when there is no network.
        if (baseHasNet()) {
            ApiClient.addGoods2Cart(id, new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return true;
                    switch (msg.what) {
                    case 0:
                        // The body is read as an int, with 0 used when it is not a number. 0 means
                        // sold out; any other value stores the goods id and calls
                        // UIHelper.showMain with 3.
                        int result = StringUtils.toInt(msg.obj.toString(), 0);
                        if (0 == result) {
                            ToastMessage("亲，商品已抢完");
                        } else {
                            WochuApplication.setGoodsId(Integer.parseInt(id));
                            UIHelper.showMain(getActivity(), 3);
                        }
                        break;
                    case -1:
                        try {
                            // Error bodies are first parsed as ErrList. Type U shows its content
                            // directly, any other non-empty type goes through
                            // ApiGetErr.UpdateItemErr, and an empty type shows nothing.
                            ErrList err = (new Gson()).fromJson(
                                    msg.obj.toString(), ErrList.class);
                            if (!StringUtils.isEmpty(err.getType())) {
                                if ("U"
                                        .equals(err.getType()))
                                    ToastMessage(err.getContent());
                                else
                                    ToastMessage(ApiGetErr.UpdateItemErr(
                                            msg.obj, getActivity()));
                            }
                        } catch (JsonSyntaxException e) {
                            // A body that is not an ErrList is read as plain JSON, and only code
                            // 100 gives a toast.
                            try {
                                JSONObject json = new JSONObject(msg.obj.toString());
                                if (100 == (json.getInt("code"))) {
                                    ToastMessage("商品库存不足");
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        break;
                    case -2:
                        ToastMessage(msg.obj.toString());
                        break;

                    default:
                        break;
                    }
                    return true;
                }
            }));
        }
    }

    private void refreshData() {
        if (baseHasNet()) {
            // Stops the ticker before fetching so that the old countdown can't start another fetch
            // while this one is pending.
            stopThread();
            tvEmptyTip.setText("正在加载中...");
            ApiClient.getFresh(dataHandler);
        } else {
            ToastMessage(getString(R.string.net_no));
        }
    }

    private void processData(Object obj) {
        try {
            // The payload is parsed here; if parsing throws, none of the later lines run and the
            // list and header stay as they were.
            FreshModel result = new FreshModel(obj);
            currentTime = result.getCurrentTime();
            freshTime = result.getFreshTime();
            // The adapter holds this same list, so it is cleared and refilled in place before
            // notifying.
            mDatalist.clear();
            mDatalist.addAll(result.getListFresh());
            mAdapter.notifyDataSetChanged();
            if (mDatalist.size() > 0) listView.expandGroup(0);
            headView.tvToday.setText(result.getDescription());
            headView.tvToday.setSelected(true);
            // The countdown is set up only when the payload has both the current time and the sale
            // window.
            if (freshTime != null && currentTime != null) {
                showFreshTime();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showFreshTime() {
        // Times are compared as strings and subtracted as parsed longs. For example, current 1000
        // and begin 1060 give the not-begun phase with restTime 60. A current time after the end
        // gives the ended phase with restTime -1, and anything else counts down to the end time.
        if (currentTime.compareTo(freshTime.getBeginTime()) < 0) {
            typeFresh = TYPE_FRESH_NOT_BEGIN;
            restTime = getLong(freshTime.getBeginTime())
                    - getLong(currentTime);
        } else if (currentTime.compareTo(freshTime.getEndTime()) > 0) {
            typeFresh = TYPE_FRESH_HAS_END;
            restTime = -1;
        } else {
            typeFresh = TYPE_FRESH_NOT_END;
            restTime = getLong(freshTime.getEndTime())
                    - getLong(currentTime);
        }

        switch (typeFresh) {
        case TYPE_FRESH_NOT_BEGIN:
            headView.tvTime.setText(String.format("距离鲜到先得开始还剩%s",
                    FlashSaleUtil.getFormatTime(restTime)));
            mAdapter.setTimeType(typeFresh);
            headView.linTime.setVisibility(View.VISIBLE);
            headView.tvEnd.setVisibility(View.GONE);
            // The ticker runs for both counting phases; the ended phase shows its final text and
            // starts no ticker.
            startThread();

            break;
        case TYPE_FRESH_NOT_END:
            headView.tvTime.setText(String.format("距离鲜到先得结束还剩%s",
                    FlashSaleUtil.getFormatTime(restTime)));
            mAdapter.setTimeType(typeFresh);
            headView.linTime.setVisibility(View.VISIBLE);
            headView.tvEnd.setVisibility(View.GONE);
            startThread();

            break;

        case TYPE_FRESH_HAS_END:
            mAdapter.setTimeType(typeFresh);
            headView.linTime.setVisibility(View.GONE);
            headView.tvEnd.setVisibility(View.VISIBLE);
            headView.tvTime.setText("今日闪购已经结束");
            break;
        default:
            break;
        }
        // Redraws the rows so the adapter's new time type shows.
        mAdapter.notifyDataSetChanged();
    }

    private Thread getThread() {
        // An existing thread is reused; a new one sleeps a second and then posts what=1 to
        // timeHandler, for as long as isTrue holds.
        if (thread == null) {
            thread = new Thread() {
                @Override
                public void run() {
                    while (isTrue) {
                        // Exceptions, including the interrupt from stopThread, are ignored; the
                        // loop ends once isTrue is false.
                        try {
                            Thread.sleep(1000L);
                            Message message = new Message();
                            message.what = 1;
                            timeHandler.sendMessage(message);
                        } catch (Exception e) {
                        }
                    }

                }
            };
        }
        return thread;
    }

    private void startThread() {
        isTrue = true;
        thread = getThread();
        // A thread that is already running is left as it is.
        if (!thread.isAlive())
            thread.start();

    }

    private void stopThread() {
        // Clearing isTrue ends the loop, interrupt cuts the current sleep short, and nulling the
        // field makes the next startThread build a new thread.
        isTrue = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Returns 0 for null or non-numeric input, because parse failures are caught.
     */
    public static long getLong(String time) {
        long i = 0;
        try {
            i = Long.parseLong(time);
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker and removes queued messages so that no tick or response is handled
        // after destroy.
        stopThread();
        dataHandler.removeCallbacksAndMessages(null);
        timeHandler.removeCallbacksAndMessages(null);
    }

}
