/*
 * Shrinks a photo file to a JPEG of about 200 KB and writes it under PhotoStore on external
 * storage. compressAndSave drives the steps: decodeSampledBitmap decodes at a reduced sample size
 * aimed at 720x1280, readExifRotation and rotateBitmap turn the result upright, then JPEG quality
 * drops until the output fits. The listener is told the saved path only after the write succeeds.
 */
package com.obraria.android.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageCompressor {
    /**
     * 计算压缩比例 Math.round 四舍五入
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        // Both sides must be smaller to skip sampling; if only one exceeds its target, its ratio
        // is at least 1, so the result is never 0.
        if (width < reqWidth && height < reqHeight) {//原图尺寸小于目标尺寸，不作处理
            inSampleSize = 1;
        } else {
            float sampleSizeWidth = width * 1.0f / reqWidth;
            float sampleSizeHeight = height * 1.0f / reqHeight;
            // Each ratio is rounded to the nearest integer and the larger wins: 3000x4000 against
            // 720x1280 gives 4.17→4 and 3.125→3, so 4, which the cap below lowers to 3.
            inSampleSize = Math.max(Math.round(sampleSizeWidth), Math.round(sampleSizeHeight));
        }
        // Capping at 3 means very large images can decode well above 720x1280; the quality loop
        // then does the rest of the shrinking.
        return inSampleSize > 3 ? 3 : inSampleSize;
    }

    /**
     * 读取图片Exif信息
     */
    public static int readExifRotation(String imagePath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imagePath);// 读取图片中相机方向信息
            // A missing tag reads as NORMAL; that and any orientation other than the three
            // rotations below leave degree at 0.
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    private static Bitmap rotateBitmap(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        int width = src.getWidth(); // 旋转前的宽度
        int height = src.getHeight(); // 旋转前的高度
        // filter=true smooths the resampling; for 90 or 270 the new bitmap has width and height
        // swapped.
        Bitmap newBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * 对原图进行尺寸的初步压缩
     */
    private static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight; it returns
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);//计算采样率
        // Must be cleared before the second decode, or that call would also return no bitmap.
        options.inJustDecodeBounds = false; 
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 最终由自由压缩法实现
     */
    public static void compressAndSave(String originFilePath,
    		String targetFilename,
                                       OnCompressListener listener) {
        Bitmap tagBitmap = decodeSampledBitmap(originFilePath, 720, 1280);//对原图进行第一次压缩
        // Rotation is read from the original file because the decoded Bitmap carries no EXIF data.
        int degree = readExifRotation(originFilePath);
        if (degree > 0) {
            tagBitmap = rotateBitmap(tagBitmap, degree);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 压缩质量，值越小，图像越差
        int qualityRatio = 100;
        tagBitmap.compress(Bitmap.CompressFormat.JPEG, qualityRatio, bos);
        // Integer division means anything under 201 KB passes; e.g. 250 KB at quality 100 is
        // retried at 90, 80 and so on.
        while (bos.toByteArray().length / 1024 > 200) {
            bos.reset();
            qualityRatio -= 10;
            // Quality never goes below 10: after 20 the next step is 10, which is written once and
            // kept whatever its size.
            if (qualityRatio < 11) {
                tagBitmap.compress(Bitmap.CompressFormat.JPEG, qualityRatio, bos);
                break;
            }
            tagBitmap.compress(Bitmap.CompressFormat.JPEG, qualityRatio, bos);
        }

        String dir = Environment.getExternalStorageDirectory() + "/PhotoStore";
        File fileDir = new File(dir);
		// 文件夹如果不存在，则创建
        if (!fileDir.exists()) {
        	fileDir.mkdirs();
        }
        // 在该目录下创建目标文件
        File newFile = new File(dir, targetFilename);
        try (FileOutputStream fileOutputStream = new FileOutputStream(newFile)) {
            fileOutputStream.write(bos.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            // Reached only if the write succeeds; on an IOException the error is printed and the
            // listener is never called.
            listener.onCompressed(newFile.getAbsolutePath());
        } catch (IOException fe) {
            fe.printStackTrace();
        }

    }
}
