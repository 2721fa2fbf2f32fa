/*
 * Adapter that builds each row of the push list in code instead of inflating a layout: a framed
 * card with a nine-patch background from an asset, an icon from the item's iconPath, two
 * single-line texts, three star images and a right-aligned text view. Its string table is decoded
 * once at class load and supplies the asset names. getView rebuilds a row whenever the recycled
 * view was tagged with a different item, so rows are never rebound field by field.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.data.AppDownloadTask;
import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PushListAdapter extends ArrayAdapter<DownloadRequest> {

    /**
     * Filled by the static block; indexes 0 and 1 name the background and star assets, and index 2
     * is the message of the exception thrown when the background cannot be decoded.
     */
    private static final String[] STRINGS;

    static {
        final String[] encoded = new String[] {
                "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // Undoes the XOR obfuscation of the string table
    private static String decode(final String value) {
        // Each char is XORed with a key picked by its position mod 5, so keys repeat every five
        // chars; the char at position 7 uses 7 % 5 = 2, key 117. The same XOR applied again
        // restores the input.
        final char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            final int key;
            switch (pos % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    private Context context = null;

    public PushListAdapter(final Context context, final int resource, final List<DownloadRequest> items) {
        // The resource argument is not used; ArrayAdapter receives Integer.MIN_VALUE, and getView
        // never inflates a resource since it builds each row itself.
        super(context, Integer.MIN_VALUE, items);
        this.context = context;
    }

    @SuppressWarnings("resource")
    @Override
    public View getView(final int position, final View convertView_, final ViewGroup parent) {
        View convertView = convertView_;

        // The tag compare is by reference: a recycled view is reused only if it was built for this
        // exact item object, otherwise a fresh row is built and tagged so a later call for the
        // same item can reuse it.
        if (convertView == null || convertView.getTag() != getItem(position)) {
            convertView = buildItemView(context, getItem(position));
            convertView.setTag(getItem(position));
        }

        return convertView;
    }

    // 构建 自定义 列表子项 展示布局
    private View buildItemView(final Context ctx, final DownloadRequest ad) {
        // 5dp converted to pixels for the current display, used as the card's inner padding.
        final int gap = DeviceInfo.dipToPx(ctx, 5.0F);
        final FrameLayout itemFrame = new FrameLayout(ctx);

        // 生成垂直布局形成若干布局层
        final LinearLayout layout_border = new LinearLayout(ctx);
        layout_border.setPadding(gap, gap, gap, gap);
        layout_border.setOrientation(LinearLayout.VERTICAL);

        InputStream res_input = null;
        try {
            res_input = context.getResources().getAssets()
                    .open(STRINGS[0]);
            final Bitmap imgBack = BitmapFactory.decodeStream(res_input);
            // decodeStream returns null for unreadable data; that case throws a RuntimeException,
            // which the IOException handler below does not catch, so it leaves getView.
            if (imgBack != null) {
                // The nine-patch chunk carried by the bitmap tells the drawable which parts
                // stretch when the card resizes.
                final NinePatch patch = new NinePatch(imgBack, imgBack.getNinePatchChunk(), null);
                itemFrame.setBackgroundDrawable(new NinePatchDrawable(context.getResources(), patch));
            } else {
                throw new RuntimeException(STRINGS[2]);
            }
            res_input.close();
            res_input = null;
        } catch (IOException e) {
            // The item keeps no background when the asset cannot be read
        }

        // 1 第一层布局 标题 图标
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout layout_1 = new LinearLayout(ctx);
        layout_1.setOrientation(LinearLayout.HORIZONTAL);
        layout_border.addView(layout_1, params);

        // 1.1
        final ImageView layout1_icon = new ImageView(ctx);
        layout1_icon.setBackgroundColor(Color.GREEN);
        layout1_icon.setScaleType(ScaleType.CENTER_CROP);
        // The cast requires every item to be an AppDownloadTask; decodeFile returns null when the
        // file is missing or cannot be decoded, and the green background then shows in place of
        // the icon.
        final String path = ((AppDownloadTask) ad).ad.iconPath;
        final Bitmap icon = BitmapFactory.decodeFile(path);
        if (icon != null) {
            layout1_icon.setImageBitmap(icon);
        }
        final int icon_large = DeviceInfo.dipToPx(ctx, 45.0F);
        layout_1.addView(layout1_icon, new LinearLayout.LayoutParams(icon_large, icon_large));

        // 1.2
        final LinearLayout layout_1_2 = new LinearLayout(ctx);
        layout_1_2.setOrientation(LinearLayout.VERTICAL);
        // 1.2.1
        final TextView title = new TextView(ctx);
        title.setTextSize(22.0F); // sp
        title.setSingleLine();
        title.setEllipsize(TruncateAt.END);
        title.setText(ad.messageId);
        layout_1_2.addView(title);

        // 1.2.2
        final TextView desc = new TextView(ctx);
        desc.setSingleLine();
        desc.setEllipsize(TruncateAt.END);
        desc.setText(ad.messageId);
        layout_1_2.addView(desc);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The text column is centered against the 45dp icon with 5dp on each side.
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = DeviceInfo.dipToPx(ctx, 5.0F);
        params.rightMargin = DeviceInfo.dipToPx(ctx, 5.0F);
        // 添加到内容区
        layout_1.addView(layout_1_2, params);

        // 2 第二层布局
        final RelativeLayout layout_2 = new RelativeLayout(ctx);
        final int star_size = DeviceInfo.dipToPx(ctx, 18.0F);
        params = new LinearLayout.LayoutParams(star_size, star_size);
        final LinearLayout layout2_1 = new LinearLayout(ctx);
        layout2_1.setOrientation(LinearLayout.HORIZONTAL);
        // Three star images, each decoded from its own asset stream; on IOException the failure
        // goes to Logger2.error() and the empty ImageView is still added, so the row always holds
        // three 18dp slots.
        for (int k = 0; k < 3; k++) {
            final ImageView layout1_1_star = new ImageView(ctx);
            try {
                layout1_1_star.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(
                        STRINGS[1])));
            } catch (IOException e) {
                PushListAdapter.class.getSimpleName();
                e.getMessage();
                Logger2.error();
            }
            layout2_1.addView(layout1_1_star, params);
        }
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Stars are pinned to the left edge and the text view below to the right, both centered
        // vertically in the second row; that text view gets no text here.
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout_2.addView(layout2_1, params2);

        final TextView layout1_2_installation = new TextView(ctx);
        params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout_2.addView(layout1_2_installation, params2);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceInfo.dipToPx(ctx, 5.0F);
        layout_border.addView(layout_2, params);
        // 添加整个布局
        final FrameLayout.LayoutParams s_frame_params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        s_frame_params.gravity = Gravity.CENTER;
        // The 2dp margin is computed once and copied to all four sides of the card inside the
        // frame.
        s_frame_params.topMargin = DeviceInfo.dipToPx(ctx, 2.0F);
        s_frame_params.leftMargin = s_frame_params.topMargin;
        s_frame_params.bottomMargin = s_frame_params.topMargin;
        s_frame_params.rightMargin = s_frame_params.topMargin;
        itemFrame.addView(layout_border, s_frame_params);

        return itemFrame;
    }
}
