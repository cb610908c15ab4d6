/*
 * Shows the details of one gift bag, taken from the launching Intent's extras, and lets the user
 * either claim it or copy its code. onCreate inflates the layout by resource name. initView then
 * looks up the views and builds and attaches the click listeners, and initData fills the views
 * from the extras. When the "novice" extra is "-1", the button posts a TakeGiftRequest whose reply
 * arrives on the handler field; otherwise it copies the existing code to the clipboard.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.http.process.TakeGiftRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.TimeStampUtil;

public class McGiftsDetailActivity extends Activity {
	private Context context;
	private ImageView back;
	private ImageView close;
	private TextView giftsName;
	private TextView giftsNum;
	private TextView giftsContent;
	private TextView giftsJhm;
	private TextView startTime;
	private TextView endTime;
	private TextView syff;
	private Button copy;
	// Result code passed back to the calling activity
	private final int RESULT_OK = 1;
	private View.OnClickListener backOnclick;
	private View.OnClickListener closeOnclick;
	private View.OnClickListener copyOnclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context,
				"dialog_mch_gifts_lq"));
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		Intent intent = getIntent();
		String game_name = intent.getStringExtra("giftbag_name");
		// A missing extra falls back to -1, which is then shown as the count.
		int gifts_left = intent.getIntExtra("giftsleft", -1);
		final String novice = intent.getStringExtra("novice");
		String start_time = intent.getStringExtra("start");
		String end_time = intent.getStringExtra("end");
		String syff = intent.getStringExtra("digest");
		String sycontent = intent.getStringExtra("desribe");

		giftsName.setText(game_name);
		giftsNum.setText(gifts_left + "");
		giftsContent.setText(sycontent);
		startTime.setText(TimeStampUtil.getFormatedTimetod(start_time));
		endTime.setText(TimeStampUtil.getFormatedTimetod(end_time));
		this.syff.setText(syff);

		// "-1" marks a gift with no code yet, so the button gets the claim label and the code view
		// stays empty until the handler fills it.
		if (novice.equals("-1")) {
			copy.setText("领取");
		} else {
			copy.setText("复制");
			giftsJhm.setText(novice);
		}
	}

	private void initView() {
		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifts_lq_back"));
		close = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifts_lq_close"));
		giftsName = (TextView) findViewById(MCHInflaterUtils.getControl(
				context, "qw_gifts_lq_name"));
		giftsNum = (TextView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifts_lq_num"));
		giftsContent = (TextView) findViewById(MCHInflaterUtils.getControl(
				context, "qw_gifts_lq_content"));
		giftsJhm = (TextView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifts_lq_jhm"));
		startTime = (TextView) findViewById(MCHInflaterUtils.getControl(
				context, "qw_gifs_lq_start_time"));
		endTime = (TextView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifs_lq_end_time"));
		syff = (TextView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifts_lq_syff"));
		copy = (Button) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifts_lq_copy"));
		// initListener must run before setListener, otherwise setOnClickListener would receive the
		// still-null listener fields and the buttons would do nothing.
		initListener();
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(backOnclick);
		close.setOnClickListener(closeOnclick);
		copy.setOnClickListener(copyOnclick);

	}

	private void initListener() {
		backOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns no Intent, so the caller can tell it from close by the missing
				// "isClose" extra.
				setResult(RESULT_OK, null);
				finish();
			}
		};
		closeOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("isClose", "1");
				setResult(RESULT_OK, intent);
				finish();
			}
		};
        copyOnclick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This re-reads the extra rather than a field; after a successful claim the
				// handler swaps in another listener, so this "-1" branch no longer runs.
				String novice=getIntent().getStringExtra("novice");
				if(novice.equals("-1")){
					new TakeGiftRequest().post(handler);
				}else{
				 ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
	                    c.setText(getIntent().getStringExtra("novice"));
	                 Toast.makeText(context,"礼包码已复制到剪切板!",Toast.LENGTH_SHORT).show();
				}
			
							}
		};
	}
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Message 101 carries the code string in obj, trimmed before it is shown and copied;
			// the count shown is the extra minus one, for example giftsleft 5 shows 4.
			case 101:

				final String libao = (String) msg.obj;
				giftsJhm.setText(libao.trim());
				copy.setText("复制");
				giftsNum.setText((getIntent().getIntExtra("giftsleft", 1) - 1)
						+ "");
				// This replaces copyOnclick so that later taps copy the new code instead of
				// posting another claim.
				copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                    ClipboardManager c =(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(libao.trim());
					Toast.makeText(context,"礼包码已复制到剪切板!", Toast.LENGTH_SHORT).show();
					}
				});
               Toast.makeText(context,"礼包领取成功！已保存至存号箱", Toast.LENGTH_SHORT).show();
				break;
			// Message 102 carries a text in obj that is only toasted; appending "" turns a null
			// obj into "null" rather than failing.
			case 102:
				final String lbq = (String) msg.obj;
				
		   Toast.makeText(context,lbq+"", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
