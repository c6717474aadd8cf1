/*
 * Text consultation form with a title field, a content field and a submit button. Also declares
 * CallBackListener, which the host activity implements; this fragment and PictureFragment cast
 * their activity to it in onCreate and call toAdvisoryList after a successful upload. Submitting
 * reloads the user from the local database, shows CommonUtil.displayAlertDialog when zxfwwszt is
 * "0", requires a non-blank title and content and a balance of at least 5, then confirms and posts
 * with type "1" and no file part. The soft keyboard follows setUserVisibleHint through loadView.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.me_page.vip.VipLevelActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.network.RequestMap;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

public class TextFragment extends Fragment implements BaseInterface, View.OnClickListener {
    private static final String TAG = "TextFragment";
    private View textFragmentView = null;
    private final int TEXT_FRAGMENT_UPLOAD = 10013;
    private Button textFragmentBtn;
    private EditText textFragmentEditTextContent, titleFragmentEditTextTitle;
    private String userId;
    /**
     * Defaults to true so the first view creation focuses the title and shows the keyboard;
     * setUserVisibleHint may update it before the view exists.
     */
    private boolean isVisible = true;
    /**
     * Sent unchanged as the last argument of RequestMap.saveTextAdvert; nothing in this class
     * changes it.
     */
    private String zpzxsdj="0";
    private UserDate userDate;
    private AlertDialog alertDialog;
    private InputMethodManager imm;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private CallBackListener callBackListener;

    /**
     * Implemented by the host activity; the argument is the item to switch to, 0 from this
     * fragment and 1 from PictureFragment.
     */
    public interface CallBackListener {
        void toAdvisoryList(int titem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (textFragmentView == null) {
            textFragmentView = inflater.inflate(R.layout.fragment_text, container, false);
            textFragmentBtn = (Button) textFragmentView.findViewById(R.id.main_text_submit_button);
            textFragmentBtn.setOnClickListener(this);
            textFragmentEditTextContent = (EditText) textFragmentView.findViewById(R.id.text_fragment_content);
            titleFragmentEditTextTitle = (EditText) textFragmentView.findViewById(R.id.text_fragment_title);
            ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Constant.counselorTypes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            titleFragmentEditTextTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change to the title reloads the user record, and with zxfwwszt "0"
                    // shows the dialog again on every change; userId is set below before any
                    // typing can happen.
                    userDate = DatabaseSaveMethod.getUserInfo(userId);
                    if ("0".equals(userDate.zxfwwszt)) {
                        CommonUtil.displayAlertDialog(getActivity());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Applies a visibility hint that arrived before the view existed.
            if (isVisible) {
                loadView(isVisible);
            }
            mSharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "userDateSet");
            userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
        }
        return textFragmentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement CallBackListener;
        // onHttpSuccess relies on this reference.
        callBackListener=(CallBackListener) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void loadView(boolean ifVisible) {
        if (ifVisible) {
            titleFragmentEditTextTitle.requestFocus();
            // The Handler posts to the calling thread's Looper and shows the keyboard 100 ms after
            // focus is requested.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the current keyboard state rather than forcing it
                    // open.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        } else {
            // Hides the keyboard using the title field's window token.
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(titleFragmentEditTextTitle.getWindowToken(), 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            // setUserVisibleHint can run before onCreateView; the null check skips loadView then,
            // and the stored flag is applied during view creation instead.
            if (titleFragmentEditTextTitle != null) {
                loadView(isVisible);
            }
        } else {
            isVisible = false;
            if (titleFragmentEditTextTitle != null) {
                loadView(isVisible);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_text_submit_button:
                userDate = DatabaseSaveMethod.getUserInfo(userId);
                // zxfwwszt "0" blocks submission and shows the dialog before any field is checked.
                if ("0".equals(userDate.zxfwwszt)) {
                    CommonUtil.displayAlertDialog(getActivity());
                } else {
                    if (titleFragmentEditTextTitle.getText().toString().trim().length() == 0) {
                        CommonUtil.showToast("提交标题不能为空");
                    } else if (textFragmentEditTextContent.getText().toString().trim().length() == 0) {
                        CommonUtil.showToast("提交内容不能为空");
                    } else {
                        // A consultation needs a remaining balance of at least 5
                        if (5 <= Integer.parseInt(userDate.syMoney)) {
                            // Kept in a field so the positive button's listener can dismiss it;
                            // the negative button is the one that posts.
                            alertDialog = new AlertDialog.Builder(getActivity())
                                    .setMessage("普通咨询,是否继续")
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("继续提交", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Posts the untrimmed content, type "1", the title and
                                            // zpzxsdj, with null where PictureFragment passes its
                                            // multipart file part.
                                            post(TAG, TEXT_FRAGMENT_UPLOAD, ApiManager.getInstance().getApiService().updateApplyZxfw(RequestMap.saveTextAdvert(textFragmentEditTextContent.getText().toString(), "1", titleFragmentEditTextTitle.getText().toString(),zpzxsdj),
                                                    null), getActivity(), true);
                                        }
                                    }).create();
                            alertDialog.show();
                        }else{
                            CommonUtil.showToast("余额不足,请充值");
                            getActivity().startActivity(new Intent(getActivity(), VipLevelActivity.class));
                        }

                    }
                }
                break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        // A response with code "1" clears both fields and switches the host to item 0. Any other
        // code keeps them, so the user can submit again.
        CommonUtil.showToast(result.message);
        if (!"1".equals(result.code)) {
            return;
        }
        titleFragmentEditTextTitle.setText("");
        textFragmentEditTextContent.setText("");
        callBackListener.toAdvisoryList(0);
    }

    @Override
    public void onHttpError(int requestCode, int errorCode, String error) {
        // Errors are only logged; both fields keep their text.
        Log.d("TAG", error+"ERROR");
    }

}
