/*
 * Stand-in for the sign-in service, which is not rebuilt: a plain screen that signs a local
 * account in under the name typed, so the signed-in paths of the app run.
 */
package com.galvovex.product.memberCenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

public class NewLoginActivity extends Activity {

    public EditText nameView;
    public Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setHint("用户名");
        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(v -> login());
        layout.addView(nameView);
        layout.addView(loginButton);
        setContentView(layout);
    }

    /** Signs in an account whose ids and name are the name typed; an empty name is refused. */
    private void login() {
        String name = nameView.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.show(this, "请输入用户名");
            return;
        }
        ReaderApplication.getInstance().setAccount(new Account(name, name));
        finish();
    }
}
