/*
 * Loads the three skin images into the image views inside llSkin, each falling back to the
 * redpackage drawable, and keeps the theme id from the extras. The use button runs useSkin, which
 * renders llSkin as currently laid out into a bitmap and writes it as a JPEG in the cache
 * directory. Only after the write succeeds are the path and id stored and the create screen
 * brought back.
 */
package com.velmelio.gsk_master.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 红包皮肤预览: shows one skin (extras "top", "center", "bottom" images and "themeId"). Using it saves
 * the skin as a picture, keeps its path and id (SP "imagePath" / "themeId", read by the red-packet
 * pages) and returns to the create screen with the same two extras.
 */
public class MasterSkinListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private LinearLayout llSkin;
    private Button btUse;
    private String themeId;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_skin_list;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        showContent();
        themeId = getIntent().getStringExtra("themeId");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        llSkin = (LinearLayout) findViewById(R.id.ll_skin);
        ImageUtil.displayImage(this, (ImageView) findViewById(R.id.iv_top), getIntent().getStringExtra("top"), R.drawable.redpackage);
        ImageUtil.displayImage(this, (ImageView) findViewById(R.id.iv_center), getIntent().getStringExtra("center"), R.drawable.redpackage);
        ImageUtil.displayImage(this, (ImageView) findViewById(R.id.iv_bottom), getIntent().getStringExtra("bottom"), R.drawable.redpackage);
        btUse = (Button) findViewById(R.id.bt_use);
        btUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_use) {
            useSkin();
        }
    }

    private void useSkin() {
        // There is one file per theme id, so using the same skin again overwrites its earlier
        // picture; a null id gives the name red_skin_null.jpg.
        File file = new File(getCacheDir(), "red_skin_" + themeId + ".jpg");
        // Bitmap.createBitmap rejects a zero width or height, so a layout that has not been
        // measured still gives a 1x1 bitmap instead of an exception.
        int width = Math.max(llSkin.getWidth(), 1);
        int height = Math.max(llSkin.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws whatever the views show at this moment, so an image that is still loading is
        // captured as its placeholder.
        llSkin.draw(new Canvas(bitmap));
        // try-with-resources closes the stream on both paths. A failed write toasts and returns
        // before SP or navigation, so the previously saved skin stays.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            UiUtils.Toast("皮肤保存失败", false);
            return;
        }
        SPUtil.put(this, "imagePath", file.getAbsolutePath());
        SPUtil.put(this, "themeId", themeId);
        Intent intent = new Intent(this, MasterCreatRedPackageActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        intent.putExtra("themeId", themeId);
        // With CLEAR_TOP and SINGLE_TOP, an existing create screen in the task comes forward, the
        // activities above it are closed, and it receives this intent instead of a new instance
        // being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
