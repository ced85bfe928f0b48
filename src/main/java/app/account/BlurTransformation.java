/*
 * A Glide bitmap transformation that center-crops the source to the requested size, shrinks it to
 * half that size, and blurs the shrunken copy with RenderScript's intrinsic blur. transform
 * produces the blurred bitmap. updateDiskCacheKey, equals and hashCode all rest on the one fixed
 * ID, so Glide's caches treat every instance as the same transformation.
 */
package app.account;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "app.account.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public Context context;

    public BlurTransformation(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        // 居中裁剪
        Bitmap bitmap = TransformationUtils.centerCrop(bitmapPool, toTransform, outWidth, outHeight);

        // 创建缩小图的尺寸
        int newWidth = (int) (outWidth * 0.5); // 可以根据需要调整缩小的比例
        // Each side is halved and the cast truncates. An outWidth of 301 gives 150.5, which
        // becomes 150, so the returned bitmap is half the requested size, not the full size.
        int newHeight = (int) (outHeight * 0.5); // 可以根据需要调整缩小的比例

        // 创建缩小后的 Bitmap
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        // The output allocation is built from this bitmap, so the blur result has the same
        // dimensions as smallBitmap.
        Bitmap outputBitmap = Bitmap.createBitmap(smallBitmap);

        // A new RenderScript context is created on every call and destroyed once the blur has
        // finished.
        RenderScript rs = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, which matches the ARGB_8888 layout the intrinsic
        // expects.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, smallBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // 25 is the largest radius ScriptIntrinsicBlur accepts. The halved bitmap makes the blur
        // look stronger at display size.
        theIntrinsic.setRadius(25f); // 根据需要调整模糊半径
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, the script and the context are released only after copyTo has written
        // the pixels back into outputBitmap.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        // 返回处理后的 outputBitmap，而不是裁剪后的 bitmap
        return outputBitmap; // 返回模糊处理后的 outputBitmap
    }

    /**
     * Writes the transformation identifier into the digest, so all instances contribute the same bytes.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    /**
     * Any BlurTransformation equals any other, consistent with hashCode and the disk cache key,
     * which depend only on ID.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }


}
