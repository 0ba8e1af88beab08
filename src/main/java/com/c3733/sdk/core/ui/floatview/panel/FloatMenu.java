/*
 * A left-docked, full-height dialog that works as a page stack. Its FrameLayout keeps the home
 * ListView, which holds the account header and the menu, at the bottom and each opened page on
 * top. The back button shows only while more than one child exists. Menu clicks are dispatched by
 * id to handlers that push list pages, a paged server list, chat, records, labels or a support web
 * view. List data loads through UserApi with a ListCallback that dismisses the loading dialog. It
 * also acts as RebateListener for the header and ListHost for records.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.adapter.CardListAdapter;
import com.c3733.sdk.core.adapter.LabelListAdapter;
import com.c3733.sdk.core.adapter.OrderListAdapter;
import com.c3733.sdk.core.adapter.RecordListAdapter;
import com.c3733.sdk.core.adapter.RefreshListAdapter;
import com.c3733.sdk.core.adapter.ServerListAdapter;
import com.c3733.sdk.core.bean.CardInfo;
import com.c3733.sdk.core.bean.OrderInfo;
import com.c3733.sdk.core.bean.ServerInfo;
import com.c3733.sdk.core.common.UserStore;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ListCallback;
import com.c3733.sdk.core.net.UserApi;
import com.c3733.sdk.core.page.OnCompleteListener;
import com.c3733.sdk.core.ui.floatview.view.ChatListPage;
import com.c3733.sdk.core.ui.floatview.view.LoadMoreListView;
import com.c3733.sdk.core.ui.floatview.view.RebateFloatView;
import com.c3733.sdk.core.ui.floatview.view.RebateListener;
import com.c3733.sdk.core.ui.floatview.view.SupportWebView;
import com.c3733.sdk.core.ui.floatview.view.WindowPolicy;
import com.c3733.sdk.core.ui.user.record.ListHost;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.widget.Destroyable;
import com.c3733.sdk.core.widget.ItemModel;
import com.c3733.sdk.core.widget.LabelItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 悬浮窗面板：首页为账号信息和菜单，菜单项在面板中打开各自的页面
 */
public final class FloatMenu extends Dialog implements RebateListener, ListHost, AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * onItemClick compares the clicked row id with these constants. The spacer rows are built with
     * 0, which matches no case.
     */
    static final int ID_NICKNAME = 1;
    static final int ID_CARD = 2;
    static final int ID_ORDER = 3;
    static final int ID_SERVER = 4;
    static final int ID_MESSAGE = 5;
    /**
     * 带刷新按钮的账号信息行，RefreshListAdapter 按这个 id 刷新
     */
    public static final int ID_REFRESH = 6;
    static final int ID_RECORD = 7;
    static final int ID_LABEL = 8;
    static final int ID_SERVICE = 9;

    private final FrameLayout pages;
    private final TextView backButton, closeButton;
    private final RebateFloatView accountPage;
    private final RefreshListAdapter menuAdapter;

    public FloatMenu(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        closeButton = ViewUtils.createTextView(context, "关闭", 0xFF333333, ViewUtils.dp(28));
        RelativeLayout bar = ViewUtils.createTitleBar(context, ViewUtils.createTextView(context, "个人中心", 0xFF000000,
                ViewUtils.dp(32)), closeButton);
        root.addView(bar, -1, ViewUtils.dp(90));
        backButton = ViewUtils.createTextView(context, "返回", 0xFF333333, ViewUtils.dp(28));
        backButton.setPadding(ViewUtils.dp(28), 0, ViewUtils.dp(28), 0);
        backButton.setVisibility(View.GONE);
        // The back button is added to the bar after the bar is built, at full bar height, and
        // stays hidden until a page is pushed.
        bar.addView(backButton, new RelativeLayout.LayoutParams(-2, -1));

        pages = new FrameLayout(context);
        // A height of 0 with weight 1 gives the page area all the space below the 90 dp bar.
        root.addView(pages, new LinearLayout.LayoutParams(-1, 0, 1));

        accountPage = new RebateFloatView(context, this);
        ListView home = new ListView(context);
        // The header is not selectable, so touching it does not produce an item click, and it
        // shifts item positions by one.
        home.addHeaderView(accountPage, null, false);
        // This single spacer instance appears twice in the list, each time with id 0.
        ItemModel spacer = new ItemModel(0, "", false);
        List<ItemModel> items = Arrays.asList(new ItemModel(ID_REFRESH, "账号信息", true),
                new ItemModel(ID_NICKNAME, "设置昵称", false), spacer,
                new ItemModel(ID_CARD, "礼包中心", false), new ItemModel(ID_ORDER, "我的订单", false),
                new ItemModel(ID_SERVER, "开服表", false), spacer,
                new ItemModel(ID_MESSAGE, "消息中心", false), new ItemModel(ID_RECORD, "账号记录", false),
                new ItemModel(ID_LABEL, "游戏标签", false), new ItemModel(ID_SERVICE, "客服中心", false));
        menuAdapter = new RefreshListAdapter(context, this, items);
        home.setAdapter(menuAdapter);
        home.setOnItemClickListener(this);
        // The home list is the first child. onBackPressed dismisses instead of closing it once it
        // is the only child left.
        pages.addView(home);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setGravity(Gravity.LEFT);
        // The window is sized after setContentView: 720 dp wide, full height, and docked to the
        // left by the gravity.
        window.setLayout(ViewUtils.dp(720), -1);
    }

    /**
     * 显示面板并重新读取账号信息
     */
    @Override
    public void show() {
        super.show();
        // The request is sent after showing, so the panel first shows what is cached and redraws
        // through refresh only on a successful reply, with no loading dialog.
        AccountApi.refresh(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    refresh();
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 按当前的用户和游戏信息重新显示
     */
    public void refresh() {
        accountPage.refresh();
        menuAdapter.notifyDataSetChanged();
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 实名认证等对话框关闭后，面板重新拿到焦点时刷新
        if (hasFocus) {
            // Only the header is refreshed here; the menu adapter is not notified.
            accountPage.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // With only the home list left, back closes the dialog. Otherwise the top page gets a back
        // key-down first and is closed only if it returns false. For example, home plus a web view
        // gives a count of 2, and the web view is at index 1.
        int count = pages.getChildCount();
        if (count <= 1) {
            dismiss();
            return;
        }
        View top = pages.getChildAt(count - 1);
        if (!top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
            closePanel(top);
        }
    }

    @Override
    public void openPanel(View page) {
        // Each page fills the frame and covers the pages below it.
        pages.addView(page, new FrameLayout.LayoutParams(-1, -1));
        backButton.setVisibility(View.VISIBLE);
        if (page instanceof WindowPolicy) {
            WindowPolicy policy = (WindowPolicy) page;
            // A WindowPolicy page decides whether a touch outside cancels the dialog and whether
            // the screen stays on.
            setCanceledOnTouchOutside(policy.canDismiss());
            if (policy.keepOnScreen()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void closePanel(View page) {
        // Closing removes the page, lets a Destroyable release its resources, and then puts the
        // window back to its defaults: outside touches cancel and keep-screen-on is cleared.
        pages.removeView(page);
        if (page instanceof Destroyable) {
            ((Destroyable) page).onDestroy();
        }
        if (page instanceof WindowPolicy) {
            setCanceledOnTouchOutside(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // With 2 children left after the close, the back button stays visible; with only home
        // left, it hides.
        backButton.setVisibility(pages.getChildCount() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAvatarClick() {
        // The page is final so the listener can close exactly this instance when the nickname form
        // completes, and then refresh the header and menu.
        final NicknamePage page = new NicknamePage(getContext());
        page.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                closePanel(page);
                refresh();
            }
        });
        openPanel(page);
    }

    @Override
    public void onSwitchAccount() {
        // The panel is dismissed first; then the SDK logs out and shows the login screen.
        dismiss();
        GameSDK.defaultSDK().logout();
        GameSDK.defaultSDK().showLogin();
    }

    /**
     * 账号记录中点中的账号：注销后回到登录，账号登录中填好这个账号
     */
    @Override
    public void onRecordClick(UserInfo user) {
        // An empty user name leaves the saved username unchanged, while the switch still goes
        // ahead.
        if (!ViewUtils.isEmpty(user.userName)) {
            AppConfig.setUsername(user.userName);
        }
        onSwitchAccount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((int) id) {
            case ID_NICKNAME:
                onAvatarClick();
                break;
            case ID_CARD:
                openCards();
                break;
            case ID_ORDER:
                openOrders();
                break;
            case ID_SERVER:
                openServers();
                break;
            case ID_MESSAGE:
                openPanel(new ChatListPage(getContext()));
                break;
            case ID_RECORD:
                // Records come from local storage, so there is no request and no loading dialog.
                ListPage records = new ListPage(getContext(), "没有记录~");
                records.setAdapter(new RecordListAdapter(getContext(), this, UserStore.getUsers()));
                openPanel(records);
                break;
            case ID_LABEL:
                openLabels();
                break;
            case ID_SERVICE:
                SupportWebView service = new SupportWebView(getContext(), this);
                // The web view is pushed before the agent page starts loading.
                openPanel(service);
                service.loadAgentPage();
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the page and shows a loading dialog. Each caller must then make a request with a
     * ListCallback, since that is what dismisses the dialog on a reply or a failure.
     */
    private ListPage openListPage(String emptyMessage) {
        ListPage page = new ListPage(getContext(), emptyMessage);
        openPanel(page);
        LoadingDialog.show(getContext());
        return page;
    }

    private void openCards() {
        final ListPage page = openListPage("暂无礼包");
        UserApi.getCards(new ListCallback() {
            @Override
            protected void onList(JSONArray list) {
                List<CardInfo> cards = new ArrayList<CardInfo>();
                for (int i = 0; i < list.length(); i++) {
                    // Each array entry becomes a CardInfo; for an entry that is not an object,
                    // optJSONObject gives null, and that null is what the constructor receives.
                    cards.add(new CardInfo(list.optJSONObject(i)));
                }
                page.setAdapter(new CardListAdapter(getContext(), cards));
            }
        });
    }

    private void openOrders() {
        // This adapter is attached before the request and filled later by setOrders, whereas cards
        // get their adapter only when the reply arrives.
        final OrderListAdapter adapter = new OrderListAdapter(getContext(), this);
        openListPage("暂无订单").setAdapter(adapter);
        UserApi.getOrders(new ListCallback() {
            @Override
            protected void onList(JSONArray list) {
                List<OrderInfo> orders = new ArrayList<OrderInfo>();
                for (int i = 0; i < list.length(); i++) {
                    orders.add(new OrderInfo(list.optJSONObject(i)));
                }
                adapter.setOrders(orders);
            }
        });
    }

    /**
     * 开服表每次加载一页，滑到底部时加载下一页，空页表示没有更多
     */
    private void openServers() {
        final ServerListAdapter adapter = new ServerListAdapter(getContext());
        final LoadMoreListView listView = new LoadMoreListView(getContext());
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(adapter);
        OnCompleteListener loader = new OnCompleteListener() {
            // The counter lives in this loader, so it carries over between load-more calls for
            // this one list and starts at 1.
            private int page = 1;

            @Override
            public void onComplete() {
                // The list shows loading before each request, and onDone stops it whatever the
                // outcome.
                listView.startLoading();
                UserApi.getServers(page, new ListCallback() {
                    @Override
                    protected void onDone() {
                        listView.stopLoading();
                    }

                    @Override
                    protected void onList(JSONArray list) {
                        // An empty page ends paging without moving the counter on. If pages 1 and
                        // 2 return servers, the counter reaches 3, and an empty page 3 shows no
                        // more.
                        if (list.length() == 0) {
                            listView.showNoMore();
                            return;
                        }
                        List<ServerInfo> servers = new ArrayList<ServerInfo>();
                        for (int i = 0; i < list.length(); i++) {
                            servers.add(new ServerInfo(list.optJSONObject(i)));
                        }
                        adapter.addServers(servers);
                        // The counter moves on only after a non-empty page, so a failed or
                        // unsuccessful request fetches the same page next time.
                        page++;
                    }
                });
            }
        };
        listView.setOnCompleteListener(loader);
        openPanel(listView);
        // This page skips openListPage, so the loading dialog is shown here; the first
        // ListCallback reply dismisses it.
        LoadingDialog.show(getContext());
        // The first page is requested at once, without waiting for a scroll.
        loader.onComplete();
    }

    private void openLabels() {
        final ListPage page = openListPage("暂无标签");
        UserApi.getLabels(new ListCallback() {
            @Override
            protected void onList(JSONArray list) {
                List<LabelItem> labels = new ArrayList<LabelItem>();
                for (int i = 0; i < list.length(); i++) {
                    // Labels are plain strings; optString gives an empty string for a missing
                    // value.
                    labels.add(new LabelItem(list.optString(i)));
                }
                page.setAdapter(new LabelListAdapter(getContext(), labels));
            }
        });
    }
}
