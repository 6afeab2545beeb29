/*
 * Defines a dialog whose constructors all end in the eight-argument one. That constructor sets the
 * content layout and then writes width, height, gravity and x and y offsets into the window
 * attributes. The shorter constructors fill in defaults: center gravity and zero offsets, and when
 * the height is not given it is the width plus 200 pixels.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telrizo.saniclean.utils.MeasureUtil;

public class ModelDialog extends Dialog {

    /**
     * 创建模态对话框
     *
     * @param context     上下文
     * @param layoutId    对话框布局ID
     * @param themeId     对话框风格ID
     * @param width       对话框宽度
     * @param height      对话框高度
     * @param x           屏幕X坐标
     * @param y           屏幕Y坐标
     * @param gravity     生成位置方式，如Gravity.CENTER...
     */
    public ModelDialog(Activity context, int layoutId, int themeId, int width, int height, int x, int y, int gravity) {
        super(context, themeId);
        // The content is set before the window attributes are changed, so findViewById works as
        // soon as the constructor returns.
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = height;
        lp.width = width;
        lp.gravity = gravity;
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }

    public ModelDialog(Activity context, int layoutId, int themeId, int width, int x, int y) {
        // The height is derived as the width plus 200, while the caller's offsets are kept.
        this(context, layoutId, themeId, width, width + 200, x, y, Gravity.CENTER);
    }

    public ModelDialog(Activity context, int layoutId, int themeId, int width, int height) {
        this(context, layoutId, themeId, width, height, 0, 0, Gravity.CENTER);
    }

    public ModelDialog(Activity context, int layoutId, int themeId, int width) {
        this(context, layoutId, themeId, width, width + 200, 0, 0, Gravity.CENTER);
    }

    public ModelDialog(Activity context, int layoutId, int themeId) {
        // The width is five sixths of the screen width, with integer division after the multiply;
        // a 1080-pixel-wide screen gives 900 by 1100.
        this(context, layoutId, themeId, MeasureUtil.getScreenWidth(context) * 5 / 6, MeasureUtil.getScreenWidth(context) * 5 / 6 + 200);
    }
}
