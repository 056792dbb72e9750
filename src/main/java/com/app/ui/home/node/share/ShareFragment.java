/*
 * Builds the share page: onDemandCreateView inflates the layout and collects its required views
 * into a ShareCodeHolder, and onDemandViewCreated then registers AcceptDivision for code entry and
 * sets up the hot-app grid. loadHotApps, called once from onDemandViewCreated, fetches hot apps
 * from application_hot_recommend into hotAppList. refreshHotApps, run after a good reply and on
 * each refresh-button click, shows a random subset of at most DISPLAY_COUNT through
 * currentDisplayList. binding is null until onDemandCreateView succeeds, and initView and
 * initHotAppList both read it.
 */
package com.app.ui.home.node.share;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.DemandLoadViewPagerFragment;
import com.app.bean.HotAppInfo;
import com.app.bean.Msg;
import app.ui.home.holder.ShareCodeHolder;
import com.app.ui.home.node.share.view.MiddleAdManager;
import com.app.ui.home.node.share.view.ShareCodeEditView;
import com.app.util.GridSpacingItemDecoration;
import com.app.util.ToolUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tvzhushou.sjapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class ShareFragment extends DemandLoadViewPagerFragment {
    private ShareCodeHolder binding;
    private HotAppAdapter hotAppAdapter;

    @Override
    public View onDemandCreateView() {
        View view = getLayoutInflater().inflate(R.layout.share_fragment, null, false);
        // 绑定布局中的必需视图，缺少时抛出异常
        int id = R.id.codeView;
        // id tracks the view being looked up, so the exception names the first one missing: if
        // codeView and hotAppListView exist but middleAdContainer does not, the message carries
        // middleAdContainer's resource name.
        ShareCodeEditView codeView = view.findViewById(R.id.codeView);
        if (codeView != null) {
            id = R.id.hotAppListView;
            RecyclerView hotAppListView = view.findViewById(R.id.hotAppListView);
            if (hotAppListView != null) {
                id = R.id.middleAdContainer;
                LinearLayout middleAdContainer = view.findViewById(R.id.middleAdContainer);
                if (middleAdContainer != null) {
                    id = R.id.middleAdContentText;
                    TextView middleAdContentText = view.findViewById(R.id.middleAdContentText);
                    if (middleAdContentText != null) {
                        id = R.id.refreshBtn;
                        Button refreshBtn = view.findViewById(R.id.refreshBtn);
                        if (refreshBtn != null) {
                            // The layout root must be a LinearLayout, or this cast throws.
                            LinearLayout root = (LinearLayout) view;
                            binding = new ShareCodeHolder(root, codeView, hotAppListView, middleAdContainer,
                                    middleAdContentText, refreshBtn);
                            return root;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    
    private List<HotAppInfo> hotAppList = new ArrayList<>();
    private List<HotAppInfo> currentDisplayList = new ArrayList<>();
    private final int DISPLAY_COUNT = 8; // 显示的应用数量

    @Override
        public void onDemandViewCreated() {
        super.onDemandViewCreated();
        // AcceptDivision is handed the code view now but does its setup only when the distributed
        // lifecycle delivers ON_CREATE to it.
        getDistributeLifecycle().addObserver(new AcceptDivision(binding.codeView));

        // initHotAppList must run before loadHotApps, since the reply handler calls
        // refreshHotApps, which uses hotAppAdapter.
        initView();
        initData();
        initHotAppList();
        loadHotApps();
    }

    private void initView() {
        // 初始化中部广告管理器
        new MiddleAdManager(getContext(), binding.middleAdContentText);
        
        // 设置刷新按钮点击事件监听器
        binding.refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {
                // 刷新热门应用列表
                refreshHotApps();
            }
        });
    }
    
    private void initHotAppList() {
        // 配置RecyclerView
        binding.hotAppListView.setHasFixedSize(true);
        // 使用GridLayoutManager，2列，垂直排列
        binding.hotAppListView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        
        // 添加间距
        int spacing = (int) getResources().getDimension(R.dimen.margin) / 2;
        // The span count 2 matches the grid's two columns; the spacing above is cast before
        // dividing, so a 15.5 px margin truncates to 15 and gives 7 px.
        binding.hotAppListView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
        
        hotAppAdapter = new HotAppAdapter();
        binding.hotAppListView.setAdapter(hotAppAdapter);
    }
    
    private void initData() {
        // 初始化时不设置默认数据，等待API数据加载完成
    }
    
    private void loadHotApps() {
        OkGo.<String>post(ToolUtils.setApi("application_hot_recommend"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String jsonResponse = response.body();
                            Msg<List<HotAppInfo>> msg = new Gson().fromJson(jsonResponse, new TypeToken<Msg<List<HotAppInfo>>>() {}.getType());
                            // Only a code of 200 with a non-null list replaces hotAppList; any
                            // other reply changes nothing and shows no message.
                            if (msg != null && msg.code == 200 && msg.msg != null) {
                                hotAppList.clear();
                                hotAppList.addAll(msg.msg);
                                refreshHotApps();
                            }
                        } catch (Exception e) {
                            // Catches parse errors and any failure inside refreshHotApps,
                            // reporting them with the same toast as a network error.
                            e.printStackTrace();
                            // 加载失败时显示错误提示; a reply that arrives after the page has
                            // lost its activity shows nothing.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "获取热门推荐失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // 加载失败时显示错误提示
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取热门推荐失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    
    /**
     * Shuffles a copy, so hotAppList keeps the order it was received in and each refresh draws
     * again from the full list.
     */
    private void refreshHotApps() {
        // Before the first good reply the list is empty, so a refresh click does nothing and the
        // grid keeps what it showed.
        if (hotAppList.isEmpty()) {
            return;
        }
        
        // 创建原列表的副本，避免修改原数据
        List<HotAppInfo> shuffledList = new ArrayList<>(hotAppList);
        
        // 打乱列表顺序，实现随机显示
        Collections.shuffle(shuffledList);
        
        // 清空当前显示列表
        currentDisplayList.clear();
        
        // 取打乱后的前N个应用进行显示
        int displayCount = Math.min(DISPLAY_COUNT, shuffledList.size());
        // With 20 hot apps 8 are shown, with 5 all 5; the adapter then gets the same
        // currentDisplayList instance on every refresh, cleared and refilled here.
        currentDisplayList.addAll(shuffledList.subList(0, displayCount));
        
        // 更新适配器数据
        hotAppAdapter.setNewData(currentDisplayList);
    }
}
