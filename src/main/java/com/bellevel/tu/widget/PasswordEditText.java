/*
 * Draws a PIN-style entry box: a rounded frame split into passwordLength equal cells, with one
 * filled dot for each entered character. The constructor reads colors, sizes and the cell count
 * from XML attributes, falls back to resource defaults, and configures two paints from them. Each
 * setter stores its value, updates the matching paint where there is one, and calls invalidate so
 * onDraw repaints. onTextChanged keeps inputLength equal to the text length, and onDraw uses it to
 * decide how many dots to draw.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.bellevel.tu.R;

/**
 * 密码输入框
 */
public class PasswordEditText extends AppCompatEditText {


	/**
	 * Width in pixels of the frame around the white inner area, because the inner rectangle is
	 * shrunk by this amount on each side.
	 */
	public final int inset = 5;
	/**
	 * Stroke width for the cell dividers; onDraw writes it into borderPaint, which replaces the
	 * stroke width taken from borderWidth.
	 */
	public final int dividerWidth = 3;

	public int borderColor;
	public float borderWidth;
	public float borderRadius;

	public int passwordLength;
	public int passwordColor;
	public float passwordWidth;
	public float passwordRadius;
	public int inputLength;

	public Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources res = getResources();
		int defaultBorderColor = res.getColor(R.color.colorGray);
		float defaultBorderWidth = res.getDimension(R.dimen.default_ev_border_width);
		float defaultBorderRadius = res.getDimension(R.dimen.default_ev_border_radius);
		int defaultPasswordLength =
				res.getInteger(R.integer.default_ev_password_length);
		int defaultPasswordColor = res.getColor(R.color.colorBlack);
		float defaultPasswordWidth =
				res.getDimension(R.dimen.default_ev_password_width);
		float defaultPasswordRadius =
				res.getDimension(R.dimen.default_ev_password_radius);

		// Any attribute missing from the XML keeps the resource default read above; the array is
		// recycled in finally, so it is released even if a read throws.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.PasswordEditText, 0, 0);
		try {
			borderColor =
					typedArray.getColor(R.styleable.PasswordEditText_pevBorderColor, defaultBorderColor);
			borderWidth =
					typedArray.getDimension(R.styleable.PasswordEditText_pevBorderWidth, defaultBorderWidth);
			borderRadius =
					typedArray.getDimension(R.styleable.PasswordEditText_pevBorderRadius, defaultBorderRadius);
			passwordLength =
					typedArray.getInt(R.styleable.PasswordEditText_pevPasswordLength, defaultPasswordLength);
			passwordColor =
					typedArray.getColor(R.styleable.PasswordEditText_pevPasswordColor, defaultPasswordColor);
			passwordWidth =
					typedArray.getDimension(R.styleable.PasswordEditText_pevPasswordWidth, defaultPasswordWidth);
			passwordRadius =
					typedArray.getDimension(R.styleable.PasswordEditText_pevPasswordRadius, defaultPasswordRadius);
		} finally {
			typedArray.recycle();
		}

		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
		passwordPaint.setStrokeWidth(passwordWidth);
		passwordPaint.setStyle(Paint.Style.FILL);
		passwordPaint.setColor(passwordColor);
	}

	/**
	 * 获取边框颜色
	 */
	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * 获取边框圆角半径
	 */
	public float getBorderRadius() {
		return borderRadius;
	}

	/**
	 * 获取边框宽度
	 */
	public float getBorderWidth() {
		return borderWidth;
	}

	/**
	 * 获取输入框字符颜色
	 */
	public int getPasswordColor() {
		return passwordColor;
	}

	/**
	 * 获取密码总长度
	 */
	public int getPasswordLength() {
		return passwordLength;
	}

	/**
	 * 获取字符半径
	 */
	public float getPasswordRadius() {
		return passwordRadius;
	}

	/**
	 * 获取密码字符宽度
	 */
	public float getPasswordWidth() {
		return passwordWidth;
	}

	/**
	 * 设置边框颜色
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		borderPaint.setColor(borderColor);
		invalidate();
	}

	/**
	 * 设置边框圆角半径
	 */
	public void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
		invalidate();
	}

	/**
	 * 设置边框宽度
	 */
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	/**
	 * 设置字符颜色
	 */
	public void setPasswordColor(int passwordColor) {
		this.passwordColor = passwordColor;
		passwordPaint.setColor(passwordColor);
		invalidate();
	}

	/**
	 * 设置密码总长度
	 */
	public void setPasswordLength(int passwordLength) {
		this.passwordLength = passwordLength;
		invalidate();
	}

	/**
	 * 设置字符半径
	 */
	public void setPasswordRadius(float passwordRadius) {
		this.passwordRadius = passwordRadius;
		invalidate();
	}

	/**
	 * 设置密码字符宽度
	 */
	public void setPasswordWidth(float passwordWidth) {
		this.passwordWidth = passwordWidth;
		passwordPaint.setStrokeWidth(passwordWidth);
		invalidate();
	}

	/**
	 * Does not call super.onDraw, so the typed characters are never shown as text; only the frame,
	 * dividers and dots appear.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// borderPaint uses the default fill style, so this fills the whole view with borderColor;
		// the white rectangle drawn next leaves only a frame of width inset.
		RectF border = new RectF(0, 0, width, height);

		borderPaint.setColor(borderColor);
		canvas.drawRoundRect(border, borderRadius, borderRadius, borderPaint);

		RectF rect = new RectF(border.left + inset, border.top + inset,
				border.right - inset, border.bottom - inset);
		borderPaint.setColor(Color.WHITE);
		canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

		//绘制分割线
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(dividerWidth);
		// Dividers sit at truncated integer fractions of the width; for width 300 and
		// passwordLength 6 they fall at x = 50, 100, 150, 200 and 250. passwordLength must be
		// above zero, since it divides the width.
		for (int i = 1; i < passwordLength; i++) {
			float startX = width * i / passwordLength;
			canvas.drawLine(startX, 0, startX, height, borderPaint);
		}

		//绘制密码字符
		float cy = height / 2;
		// Half a cell, so each dot is centred in its cell; for width 300 and 6 cells the offset is
		// 25 and dots land at 25, 75, 125 and so on, with passwordWidth as the radius.
		float offset = width / passwordLength / 2;
		for (int i = 0; i < inputLength; i++) {
			float cx = width * i / passwordLength + offset;
			canvas.drawCircle(cx, cy, passwordWidth, passwordPaint);
		}

	}

	/**
	 * Storing the length and invalidating makes the dot count follow every insertion and deletion.
	 */
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		inputLength = text.toString().length();
		invalidate();
	}
}
