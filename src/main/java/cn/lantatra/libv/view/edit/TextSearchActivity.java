/*
 * Sets up a text search screen with a toolbar and back action, two text fields with hints, a
 * search button, a confirm button and a result list. Five lists are created once per onCreate and
 * handed by reference to the listeners. The search listener receives all five, and the item click
 * listener receives the title and id lists, so both work on the same list objects. The confirm
 * button gets both text fields, while the search button gets only the name field, the adapter and
 * a length read from AppConfig.SEARCH_TEXT.
 */
package cn.lantatra.libv.view.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lantatra.libv.R;
import cn.lantatra.libv.base.BaseActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Objects;

import config.AppConfig;

import common.SearchResultAdapter;

import helper.BackClickListener;

import item.PurchaseTokenHolder;

import util.IconUtils;

import listener.SearchClickListener;
import listener.SureClickListener;

import intrinsics.Intrinsics;

public final class TextSearchActivity extends BaseActivity{
	public static final int DEFAULT_INDEX = 0;
	@Override
	@SuppressLint("NotifyDataSetChanged")
	public void onCreate(Bundle savedInstanceState){
		// The parent onCreate runs before setContentView and every view lookup below.
		super.onCreate(savedInstanceState);
		setContentView(2131492964);
		View toolbarView=findViewById(R.id.toolbar);
		Intrinsics.checkNotNullExpressionValue(toolbarView,"findViewById(R.id.toolbar)");
		final Toolbar toolbar=(Toolbar)toolbarView;
		toolbar.setTitle(getString(2131755629));
		// The title color changes only in dark mode; otherwise the toolbar keeps the color its
		// theme gives it.
		if(AppConfig.DARK_MODE){
			toolbar.setTitleTextColor(getResources().getColor(2131099682));
		}
		toolbar.setNavigationIcon(IconUtils.getIcon(2131230904,this,AppConfig.DARK_MODE));
		// The navigation icon is also chosen by the dark mode flag, and taps on it go to a
		// BackClickListener bound to this activity.
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		View tagNameView=findViewById(R.id.tag_name);
		Intrinsics.checkNotNullExpressionValue(tagNameView,"findViewById<EditText>(R.id.tag_name)");
		final EditText tagNameText=(EditText)tagNameView;
		View tagPriView=findViewById(R.id.tag_pri);
		Intrinsics.checkNotNullExpressionValue(tagPriView,"findViewById<EditText>(R.id.tag_pri)");
		final EditText tagPriText=(EditText)tagPriView;
		View hint1View=findViewById(R.id.hint1);
		Intrinsics.checkNotNullExpressionValue(hint1View,"findViewById(R.id.hint1)");
		final TextInputLayout hint1Layout=(TextInputLayout)hint1View;
		View hint2View=findViewById(R.id.hint2);
		Intrinsics.checkNotNullExpressionValue(hint2View,"findViewById(R.id.hint2)");
		final TextInputLayout hint2Layout=(TextInputLayout)hint2View;
		hint1Layout.setHint(getString(2131755613));
		hint2Layout.setHint(getString(2131755691));
		View searchButtonView=findViewById(R.id.bt_search);
		Intrinsics.checkNotNullExpressionValue(searchButtonView,"findViewById<Button>(R.id.bt_search)");
		// The search button is wired only further down, once the adapter and lists it needs exist.
		final Button button=(Button)searchButtonView;
		View sureButtonView=findViewById(R.id.bt_sure);
		Intrinsics.checkNotNullExpressionValue(sureButtonView,"findViewById<Button>(R.id.bt_sure)");
		((Button)sureButtonView).setOnClickListener(new SureClickListener(tagNameText,tagPriText,this));
		View resultListView=findViewById(R.id.searchTextRecyclerView);
		Intrinsics.checkNotNullExpressionValue(resultListView,"findViewById(R.id.searchTextRecyclerView)");
		RecyclerView recyclerView=(RecyclerView)resultListView;
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		final SearchResultAdapter searchResultAdapter=new SearchResultAdapter();
		// These lists are shared by reference, so whatever one listener adds or removes is what
		// the other sees for as long as this activity lives.
		final ArrayList<String> searchTexts=new ArrayList<String>();
		final ArrayList<String> itemTitles=new ArrayList<String>();
		final ArrayList<Long> itemIds=new ArrayList<Long>();
		final ArrayList<String> itemTexts=new ArrayList<String>();
		final ArrayList<Boolean> itemFlags=new ArrayList<Boolean>();
		searchResultAdapter.setOnItemClickListener(new PurchaseTokenHolder(itemTitles,itemIds,this));
		recyclerView.setAdapter((RecyclerView.Adapter<?>)searchResultAdapter);
		// A null SEARCH_TEXT throws NullPointerException here, before the search button has a
		// listener. The length is read once, so a later change to SEARCH_TEXT never reaches the
		// listener; a 4-character value passes 4.
		Objects.requireNonNull(AppConfig.SEARCH_TEXT);
		final int length=AppConfig.SEARCH_TEXT.length();
		button.setOnClickListener(new SearchClickListener(searchTexts,itemTitles,itemIds,itemTexts,itemFlags,tagNameText,length,searchResultAdapter));
		// Runs only after the adapter and every listener are in place.
		initSearch();
	}

}
