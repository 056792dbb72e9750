/*
 * Builds the home screen from a root LinearLayout, wiring a view pager of four fixed fragment
 * instances to a horizontal tab list whose titles come from the home_tabs array. Clicking a tab or
 * moving focus onto it calls showPage, which updates the tab list's last focused index and
 * switches the pager, so tab i always selects page i. Permission results are forwarded to the
 * fragment instance at the pager's current index.
 */
package com.app.ui.home;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.home.node.mine.MineFragment;
import com.app.ui.home.node.my.MyAppFragment;
import com.app.ui.home.node.share.ShareFragment;
import com.app.ui.home.node.usb.UsbInstallFragment;
import com.tvzhushou.sjapp.R;

import app.ui.home.holder.PagerHolder;

/**
 * The launcher: the app's title and a notice line above the tabs, and the tab pages below.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Created with the activity; home_tabs should hold one title per page in the same order,
     * because each tab index is used directly as a page index.
     */
    private final Fragment[] pages = {new MyAppFragment(), new ShareFragment(), new UsbInstallFragment(), new MineFragment()};
    private PagerHolder binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_home, null, false);
        setContentView(root);
        binding = new PagerHolder(root, root.findViewById(R.id.contentViewPager), root.findViewById(R.id.tabListView));
        // Only the current page is resumed, so a page is built when it is first shown.
        binding.contentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance for that index; no new fragment is made here.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        String[] titles = getResources().getStringArray(R.array.home_tabs);
        binding.tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.tabList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_tab, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(titles[position]);
                // The position is read when the event fires rather than captured at bind time, so
                // a recycled holder acts on its current place; it is -1 (NO_POSITION) while
                // detached from the adapter.
                holder.itemView.setOnClickListener(v -> showPage(holder.getAdapterPosition()));
                // Focus alone switches pages, so stepping across tabs with a remote or D-pad
                // changes the page without a click.
                holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        showPage(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });
    }

    private void showPage(int position) {
        binding.tabList.setLastFocusedViewIndex(position);
        binding.contentPager.setCurrentItem(position);
    }

    /**
     * The pages ask the activity for permissions, so the result goes on to the page showing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // pages and the pager share indices, so getCurrentItem picks the fragment instance held
        // for the visible page.
        pages[binding.contentPager.getCurrentItem()].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
