/*
 * Runs the first-launch guide: a ViewPager2 pages through five full images, and only a tap on the
 * last page opens the user agreement dialog. Declining the agreement dismisses the dialog and
 * closes the guide. Accepting stores the isOpened flag and starts MainAct, and AppStartActivity
 * reads that flag to skip this guide on later launches.
 */
package com.torletia.translate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaeger.library.StatusBarUtil;
import com.torletia.common.utils.SPUtils;
import com.torletia.translate.R;
import com.torletia.translate.ui.dialog.UserAgreeFragment;

public class AppGuideAct extends AppCompatActivity {
    private ViewPager2 viewPager;
    /**
     * Array order is page order, and the last entry is the page whose tap opens the agreement.
     */
    private int[] images = { R.mipmap.bg_guide1, R.mipmap.bg_guide2, R.mipmap.bg_guide3, R.mipmap.bg_guide4, R.mipmap.bg_guide5 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_guide);

        StatusBarUtil.setTranslucent(this, 0);
        StatusBarUtil.setLightMode(this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new IntroAdapter(images));
    }

    private void showUserAgree(){
        UserAgreeFragment userAgreeFragment = new UserAgreeFragment();
        userAgreeFragment.show(getSupportFragmentManager(),"");

        userAgreeFragment.setDialogListener(new UserAgreeFragment.OnDialogClickListener() {
            @Override
            public void OnClickCancel(UserAgreeFragment fragment) {
                 // Cancel leaves without writing the flag, so the guide shows again on the next
                 // launch.
                 fragment.dismiss();
                finish();
            }

            @Override
            public void OnClickOk(UserAgreeFragment fragment) {
                // Written before leaving so that the next start goes straight to MainAct instead
                // of this guide.
                SPUtils.getInstance().put("isOpened",true);
                Intent intent = new Intent();
                intent.setClass(AppGuideAct.this,MainAct.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so Back from MainAct does not
                // return here.
                finish();
            }
        });
    }


    private class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroViewHolder> {
        private int[] images;

        public IntroAdapter(int[] images) {
            this.images = images;
        }

        @NonNull
        @Override
        public IntroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide, parent, false);
            return new IntroViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IntroViewHolder holder, int position) {
            holder.imageView.setImageResource(images[position]);

            // Compares against getItemCount, so the trigger stays on the final page if images are
            // added or removed.
            if (position == getItemCount()-1) {
                holder.imageView.setOnClickListener(v -> {
                    showUserAgree();
                });
            } else {
                // Cleared explicitly because holders are recycled; a holder that last showed the
                // final page would otherwise keep its listener on another page.
                holder.imageView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return images.length;
        }

        class IntroViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            IntroViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
