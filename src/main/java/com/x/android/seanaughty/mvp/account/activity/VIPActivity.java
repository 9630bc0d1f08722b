/*
 * Shows the current user's name and renders the user id as a Codabar barcode and a QR code. ZXing
 * produces a BitMatrix for each code, and createBitmapByMatrix turns each matrix into a Bitmap for
 * its ImageView.
 */
package com.x.android.seanaughty.mvp.account.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.annotation.ContentView;
import com.x.android.seanaughty.base.TitleBarActivity;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.dao.table.User;

@ContentView(R.layout.act_vip_card)
public class VIPActivity extends TitleBarActivity {

	@BindView(R.id.name)
	TextView mName;
	@BindView(R.id.barCode)
	ImageView mBarCode;
	@BindView(R.id.QRCode)
	ImageView mQRCode;

	@Override
	public void init() {
		User user = UserManager.getInstance().getUser();

		mName.setText(user.fullName);

		QRCodeWriter qrWriter = new QRCodeWriter();
		MultiFormatWriter barWriter = new MultiFormatWriter();
		try {
			mBarCode.setImageBitmap(createBitmapByMatrix(barWriter.encode(user.id, BarcodeFormat.CODABAR, 600, 120)));
			mQRCode.setImageBitmap(createBitmapByMatrix(qrWriter.encode(user.id, BarcodeFormat.QR_CODE, 360, 480)));
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pixels are laid out row by row. In a 600-wide matrix, the cell at column 5 of row 2 goes to
	 * index 600*2+5 = 1205, black when set and white otherwise. RGB_565 stores no alpha, which
	 * these opaque colors do not need.
	 */
	public static Bitmap createBitmapByMatrix(BitMatrix matrix){
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for(int i = 0; i < matrix.getHeight(); i++)
			for(int j = 0; j < matrix.getWidth(); j++)
				pixels[matrix.getWidth() * i + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
		return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
	}

}
