/*
 * Edits a live intro text and hands it back to the caller. The current text arrives in the
 * launching intent and is shown in the edit box unless it is blank; on save, the trimmed text is
 * returned under the same key with RESULT_OK and the screen closes.
 */
package com.galmetra.android.defaults.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.mc.character.StringUtils;

public class CreateLiveIntroActivity extends BaseAppCompatActivity{	
	
	/**
	 * Extra key used both to receive the starting text and to return the edited one.
	 */
	public static final String LIVEINTRO = "live_intro";
	
	private EditText contentEditText;
	private TextView saveTextView;
	private String liveIntro;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_live_intro);
		initData();
		initViews();
		initComponents();
	}	
	
	private void initData(){
		liveIntro = getIntent().getStringExtra(LIVEINTRO);
	}
	
	private void initViews(){
		contentEditText = (EditText)findViewById(R.id.create_live_intro_content);
		saveTextView = (TextView)findViewById(R.id.create_live_intro_save_btn);
	}

	
	private void initComponents(){
		initFinishBtn(R.id.return_btn);
		if(StringUtils.isNotBlank(liveIntro)){
			contentEditText.setText(liveIntro);
		}
		saveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Trimmed, so input made only of whitespace comes back as an empty string rather
				// than null.
				intent.putExtra(LIVEINTRO, contentEditText.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	}
}
