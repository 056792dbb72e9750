/*
 * Builds the personal-centre screen. It binds the layout, attaches the back, renew-VIP and
 * user-info divisions to the fragment's lifecycle, and loads the user's shared-app list and an ad
 * banner from the server. onCreateView must run first, because it creates the binding that every
 * other method reads; onViewCreated then wires the divisions and starts both requests. One
 * ArrayList owned by the fragment backs the adapter, so reloads and deletes change it in place and
 * then call notifyDataSetChanged. Tapping a row opens an options dialog whose buttons lead to
 * extend or confirmed-delete requests, each sending the token stored in shared preferences.
 */
package com.app.ui.my.node.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.holder.AppHeaderBinding;
import app.ui.home.holder.PageLayoutHolder;

import com.app.base.BaseFragment;
import com.app.base.activity.division.BackViewDivision;
import com.app.base.activity.lifecycle.DistributeLifecycleEventObserver;
import com.app.bean.Msg;
import com.app.ui.my.node.my.division.InfoDivision;
import com.app.ui.my.node.my.division.RenewVipDivision;
import com.app.ui.share.adapter.ShareListAdapter;
import com.app.ui.share.bean.ShareItem;
import com.app.util.HawkConfig;
import com.app.util.SharedPreferencesUtils;
import com.app.util.SimpleToast;
import com.app.util.ToolUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tvzhushou.sjapp.R;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {
    /**
     * Assigned only in onCreateView; every other method reaches the views through it.
     */
    private PageLayoutHolder    binding;
    /**
     * Assigned in onViewCreated; onActivityResult forwards to it, so it must be set before a
     * result is delivered.
     */
    public  InfoDivision        infoDivision;
    public  RenewVipDivision renewVipDivision;
     
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled rather than
     * reassigned; a new list would not reach the adapter.
     */
    private List<ShareItem> shareList;
    private ShareListAdapter shareListAdapter;
    private RecyclerView shareRecyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflated without a parent and without attaching; the caller attaches the returned view.
        View view = getLayoutInflater().inflate(R.layout.my,null,false);
        // 绑定布局中的控件，缺少任一控件时抛出异常
        int id = R.id.adBannerImage;
        // id always holds the view currently being looked up, so when the chain stops, the
        // exception names the first missing one; for example, if exitButton is absent, id is
        // R.id.exitButton.
        ImageView adBannerImage = view.findViewById(R.id.adBannerImage);
        if (adBannerImage != null) {
            id = R.id.adBannerLayout;
            LinearLayout adBannerLayout = view.findViewById(R.id.adBannerLayout);
            if (adBannerLayout != null) {
                id = R.id.contentLayout;
                FrameLayout contentLayout = view.findViewById(R.id.contentLayout);
                if (contentLayout != null) {
                    id = R.id.exitButton;
                    Button exitButton = view.findViewById(R.id.exitButton);
                    if (exitButton != null) {
                        id = R.id.renewVipButton;
                        Button renewVipButton = view.findViewById(R.id.renewVipButton);
                        if (renewVipButton != null) {
                            id = R.id.shareRecyclerView;
                            RecyclerView recyclerView = view.findViewById(R.id.shareRecyclerView);
                            if (recyclerView != null) {
                                id = R.id.title;
                                View title = view.findViewById(R.id.title);
                                if (title != null) {
                                    AppHeaderBinding actionBar = AppHeaderBinding.bind(title);
                                    id = R.id.userInfoLayout;
                                    FrameLayout userInfoLayout = view.findViewById(R.id.userInfoLayout);
                                    if (userInfoLayout != null) {
                                        // The layout root is cast to LinearLayout, so the root of
                                        // R.layout.my must be one.
                                        binding = new PageLayoutHolder((LinearLayout) view, adBannerImage,
                                                adBannerLayout, contentLayout, exitButton, renewVipButton,
                                                recyclerView, actionBar, userInfoLayout);
                                        return view;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
    private void initData() {

    }
    
    /**
     * Must run before loadShareList, whose response handler writes into shareList and
     * shareListAdapter.
     */
    private void initShareList() {
        // 初始化数据列表
        shareList = new ArrayList<>();
        
        // 初始化RecyclerView
        shareRecyclerView = binding.shareRecyclerView;
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        // 初始化适配器
        shareListAdapter = new ShareListAdapter(shareList);
        shareRecyclerView.setAdapter(shareListAdapter);
        
        // 设置点击监听器
        shareListAdapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareItem item, int position) {
                // The clicked item and its position are carried through the dialogs to the extend
                // or delete request.
                showItemOptionsDialog(item, position);
            }
        });
    }

    private void initView() {
        binding.actionBar.titleText.setText("个人中心");
    }

    /**
     * Shows the banner only for a code-200 reply whose msg object holds a non-empty km_ad_image
     * string. An empty string, a parse error or a network error hides the layout. A missing key or
     * a JSON null leaves the visibility as it already is.
     */
    private void loadAdBannerImage() {
        // 从服务器获取广告图片URL
        OkGo.<String>get(ToolUtils.setApi("get_remote_server_url"))
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        String responseBody = response.body();
                        if (responseBody != null) {
                            // 解析JSON响应
                            Gson gson = new Gson();
                            // A body that is not a JSON object makes this throw, and the catch
                            // below hides the banner.
                            JsonObject jsonObject = gson.fromJson(responseBody, JsonObject.class);
                            
                            // 检查响应结构
                            if (jsonObject.has("code") && jsonObject.get("code").getAsInt() == 200
                                    && jsonObject.has("msg")) {
                                // If msg is not an object, this throws and the banner is hidden by
                                // the catch.
                                JsonObject msg = jsonObject.getAsJsonObject("msg");
                                if (msg.has("km_ad_image")) {
                                    JsonElement element =   msg.get("km_ad_image");
                                    if (!(element instanceof JsonNull)) {
                                        String imageUrl = msg.get("km_ad_image").getAsString();
                                        if (!imageUrl.isEmpty()) {
                                            // 显示内容布局和图片
                                            binding.adBannerLayout.setVisibility(View.VISIBLE);
                                            // Glide is tied to the fragment's lifecycle; img_error
                                            // is used while loading, on failure and for a null
                                            // URL.
                                            Glide.with(MyFragment.this)
                                               .asDrawable()
                                               .load(imageUrl)
                                               .error(R.drawable.img_error)
                                               .placeholder(R.drawable.img_error)
                                               .fallback(R.drawable.img_error)
                                               .into(binding.adBannerImage);
                                        } else {
                                            // 服务器返回空字符串，隐藏内容布局
                                            binding.adBannerLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 解析失败，隐藏内容布局
                        binding.adBannerLayout.setVisibility(View.GONE);
                    }
                }
                
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // 网络请求失败，隐藏内容布局
                    binding.adBannerLayout.setVisibility(View.GONE);
                }
            });
    }
    
    private void loadShareList() {
        // Defaults to null when no token has been saved by a login.
        String token = new SharedPreferencesUtils(getContext())
            .get(HawkConfig.KEY_TOKEN, null);
         
        OkGo.<String>post(ToolUtils.setApi("application_share_list"))
            .params("token", token)
            .execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // On a network failure the list shown so far is kept.
                    SimpleToast.get().show("获取分享列表失败");
                }
                
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // A reply with any other code is ignored silently, with no toast and no
                        // change to the list.
                        Msg<List<ShareItem>> msg = new Gson().fromJson(response.body(), 
                            new TypeToken<Msg<List<ShareItem>>>(){}.getType());
                        
                        // The list is replaced only for code 200. A null msg list leaves it
                        // empty.
                        if (msg != null && msg.code == 200) {
                            shareList.clear();
                            if (msg.msg != null) {
                                shareList.addAll(msg.msg);
                            }
                            shareListAdapter.notifyDataSetChanged();
                        }
                    } catch (Throwable e) {
                        SimpleToast.get().show("解析数据失败");
                    }
                }
            });
    }
    
    /**
     * Asks the server to extend the share identified by item.id. On success the whole list is
     * fetched again rather than the row being edited locally.
     */
    private void extendShareTime(ShareItem item, int position) {
        String token = new SharedPreferencesUtils(getContext())
            .get(HawkConfig.KEY_TOKEN, null);
        
        OkGo.<String>post(ToolUtils.setApi("application_share_extend"))
            .params("token", token)
            .params("id", item.id)
            .execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    SimpleToast.get().show("延期失败");
                }
                
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // Parsed with the raw Msg class, so only code and the top-level msg are
                        // read from the reply.
                        Msg<String> msg = new Gson().fromJson(response.body(), Msg.class);
                        if (msg != null && msg.code == 200) {
                            SimpleToast.get().show("延期成功");
                            // 重新加载列表以获取更新后的数据
                            loadShareList();
                        } else {
                            // For example, code 500 with msg "x" shows "延期失败：x", and a null parse
                            // result shows the 未知错误 suffix.
                            SimpleToast.get().show("延期失败：" + (msg != null ? msg.msg : "未知错误"));
                        }
                    } catch (Throwable e) {
                        SimpleToast.get().show("延期失败");
                    }
                }
            });
    }
    
    /**
     * Opens a full-width, untitled dialog showing the item's name, share code and icon. Each
     * button dismisses it before acting, so only one follow-up runs per tap.
     */
    private void showItemOptionsDialog(ShareItem item, int position) {
        // 创建自定义对话框
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 加载自定义布局
        View dialogView = LayoutInflater.from(getContext())
            .inflate(R.layout.dialog_share_options, null);
        dialog.setContentView(dialogView);
        
        // 设置对话框窗口参数
        if (dialog.getWindow() != null) {
           // The window can be null, so its size and background are set only inside this check;
           // full width with wrapped height.
           dialog.getWindow().setLayout(
               WindowManager.LayoutParams.MATCH_PARENT,
               WindowManager.LayoutParams.WRAP_CONTENT);
           dialog.getWindow().setBackgroundDrawableResource(R.drawable.text_bg);
        }
        
        // 初始化视图
        TextView appNameText = dialogView.findViewById(R.id.appNameText);
        TextView appInfoText = dialogView.findViewById(R.id.appInfoText);
        ImageView appIconImage = dialogView.findViewById(R.id.appIconImage);
        View deleteButton = dialogView.findViewById(R.id.deleteButton);
        View extendButton = dialogView.findViewById(R.id.extendButton);
        
        // 设置数据
        appNameText.setText(item.name);
        // The item's password field is what is shown to the user as the share code.
        appInfoText.setText("分享码: " + item.password);
        
        // 加载图片
        Glide.with(this)
            .load(item.iconUrl)
            .placeholder(R.drawable.img_error)
            .error(R.drawable.img_error)
            .into(appIconImage);
        
        // 设置按钮点击事件
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so that the confirmation dialog does not stack on top of this
                // one.
                dialog.dismiss();
                showDeleteConfirmDialog(item, position);
            }
        });
        
        extendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                extendShareTime(item, position);
            }
        });
        
        dialog.show();
    }
    
    /**
     * Deletion happens only through the positive button; the negative button has no listener and
     * just closes the dialog.
     */
    private void showDeleteConfirmDialog(ShareItem item, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确认删除");
        builder.setMessage("确定删除分享应用 " + item.name + " 吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteShareItem(item, position);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
    
    /**
     * The list drops the entry with the item's id only after the server returns code 200. Any
     * other reply leaves the list unchanged.
     */
    private void deleteShareItem(ShareItem item, int position) {
        String token = new SharedPreferencesUtils(getContext())
            .get(HawkConfig.KEY_TOKEN, null);
        
        OkGo.<String>post(ToolUtils.setApi("application_share_delete"))
            .params("token", token)
            .params("id", item.id)
            .execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    SimpleToast.get().show("删除失败");
                }
                
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        Msg<String> msg = new Gson().fromJson(response.body(), Msg.class);
                        if (msg != null && msg.code == 200) {
                            SimpleToast.get().show("删除成功");
                            // Matching by id instead of the clicked position keeps the right entry
                            // even if a reload reordered the list between the tap and this reply.
                            shareList.removeIf(shown -> shown.id == item.id);
                            shareListAdapter.notifyDataSetChanged();
                        } else {
                            SimpleToast.get().show("删除失败：" + (msg != null ? msg.msg : "未知错误"));
                        }
                    } catch (Throwable e) {
                        SimpleToast.get().show("删除失败");
                    }
                }
            });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user-info division handles results, for example from screens it started.
        infoDivision.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Built here rather than in onCreateView because each division takes views from the
        // binding; assigning the fields inside the array initializer also makes them available to
        // onActivityResult.
        DistributeLifecycleEventObserver[] distributes = new DistributeLifecycleEventObserver[]{
             new BackViewDivision(binding.actionBar.backImage)
            ,renewVipDivision                                 = new RenewVipDivision(binding.renewVipButton)
            ,infoDivision                                     = new InfoDivision(binding.contentLayout,binding.userInfoLayout,binding.exitButton)
        };
        // Observers are registered in array order: back, renew-VIP, then user info.
        for (DistributeLifecycleEventObserver managerDistribute : distributes) {
            getDistributeLifecycle().addObserver(managerDistribute);
        }
        // The title and the list setup are done before the requests start. Both requests are
        // asynchronous, so the list and the banner responses may arrive in either order.
        initView();
        initData();
        initShareList();
        loadShareList();
        loadAdBannerImage();
    }
}
