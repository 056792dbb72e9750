/*
 * Inflates the renewal layout, gathers its views into a CodeViewHolder and sets the header title.
 * It then registers two lifecycle observers on this activity: KMDivision, given the code edit and
 * key views, and BackViewDivision on the header's back image.
 */
package com.app.ui.my.node.renew;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.activity.division.BackViewDivision;
import com.tvzhushou.sjapp.R;

import app.ui.home.holder.AppHeaderBinding;
import app.ui.home.holder.CodeViewHolder;

/**
 * VIP renewal by card code.
 */
public class RenewVipActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_renew_vip, null, false);
        setContentView(root);
        CodeViewHolder binding = new CodeViewHolder(root, root.findViewById(R.id.codeEditView),
                root.findViewById(R.id.codeKeyView), root.findViewById(R.id.iconImageView),
                root.findViewById(R.id.footerLayout), AppHeaderBinding.bind(root.findViewById(R.id.title)));
        binding.actionBar.titleText.setText("VIP续费");
        getLifecycle().addObserver(new KMDivision(binding.codeEditView, binding.codeKeyView));
        // The owner here is the activity itself, so BackViewDivision casts it to Activity and a
        // back click finishes this page.
        getLifecycle().addObserver(new BackViewDivision(binding.actionBar.backImage));
    }
}
