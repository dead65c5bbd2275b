/*
 * Settings screen that keeps a single colour theme chosen in a set of six check boxes and offers a
 * contact-by-email button. onCreate reads the stored "theme" key through Util.readPreferences and
 * checks the matching box. It then routes every box click to onClick, which saves the new key with
 * Util.savePreferences and restarts the activity. The contact button has its own listener and only
 * builds an email chooser intent.
 */
package com.zenlezo.musicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zenlezo.musicplayer.util.Util;

/**
 * The configuration screen.
 *
 */
public class Ajustes extends BaseActivity  implements View.OnClickListener{

    /**
     * The six boxes behave as one single-choice group: onCreate checks at most one of them, and
     * onClick clears all six before checking the clicked one.
     */
    private CheckBox checkBoxAmber;
    private CheckBox checkBoxIndigo;
    private CheckBox checkBoxDarkGray;
    private CheckBox checkBoxOrange;
    private CheckBox checkBoxRed;
    private CheckBox checkBoxPurple;

    private Button buttonContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_settings);


        checkBoxAmber = (CheckBox) findViewById(R.id.checkBoxAmber);
        checkBoxIndigo = (CheckBox) findViewById(R.id.checkBoxIndigo);
        checkBoxDarkGray = (CheckBox) findViewById(R.id.checkBoxDarkGray);
        checkBoxOrange = (CheckBox) findViewById(R.id.checkBoxOrange);
        checkBoxRed = (CheckBox) findViewById(R.id.checkBoxRed);
        checkBoxPurple = (CheckBox) findViewById(R.id.checkBoxPurple);


        // The stored value is matched against six fixed keys; a value that matches none of them
        // leaves every box unchecked.
        String themeSelected = Util.readPreferences(getApplicationContext(), "theme");

        switch (themeSelected){
            case "AMBER":
                checkBoxAmber.setChecked(true);
                break;
            // The indigo box pairs with the key "BLUE", the same value onClick saves for it.
            case "BLUE":
                checkBoxIndigo.setChecked(true);
                break;
            case "DARKGRAY":
                checkBoxDarkGray.setChecked(true);
                break;
            case "ORANGE":
                checkBoxOrange.setChecked(true);
                break;
            case "RED":
                checkBoxRed.setChecked(true);
                break;
            case "PURPLE":
                checkBoxPurple.setChecked(true);
                break;
        }




        // All six boxes share this activity's onClick, which tells them apart by view id; the
        // contact button gets a separate anonymous listener below.
        checkBoxAmber.setOnClickListener(this);
        checkBoxIndigo.setOnClickListener(this);
        checkBoxDarkGray.setOnClickListener(this);
        checkBoxOrange.setOnClickListener(this);
        checkBoxRed.setOnClickListener(this);
        checkBoxPurple.setOnClickListener(this);

        buttonContact = (Button)findViewById(R.id.buttonContact);
        buttonContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with the message/rfc822 type, wrapped in a chooser, lets the user
                // pick a mail app; recipient and subject come from string resources and the body
                // is left empty.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_contacto)});
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contacto_subject)+" "+getString(R.string.app_name));
                email.putExtra(Intent.EXTRA_TEXT, "");
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, getString(R.string.elegir_cliente_correo)));
            }
        });
    }

    /**
     * When select the theme.
     * @param view the theme
     */
    @Override
    public void onClick(View view) {

        // Clearing every box first also covers a tap on the box that is already checked: the
        // CheckBox toggles itself off on that tap, and the case below checks it again.
        checkBoxAmber.setChecked(false);
        checkBoxIndigo.setChecked(false);
        checkBoxOrange.setChecked(false);
        checkBoxDarkGray.setChecked(false);
        checkBoxRed.setChecked(false);
        checkBoxPurple.setChecked(false);

        // Each case saves the key that onCreate's switch reads back, so a tap on checkBoxIndigo
        // stores "BLUE" and the next start checks checkBoxIndigo.
        switch (view.getId()){
            case R.id.checkBoxPurple:
                checkBoxPurple.setChecked(true);
                Util.savePreferences(getApplicationContext(), "theme", "PURPLE");
                break;
            case R.id.checkBoxRed:
                checkBoxRed.setChecked(true);
                Util.savePreferences(getApplicationContext(), "theme", "RED");
                break;
            case R.id.checkBoxAmber:
                checkBoxAmber.setChecked(true);
                Util.savePreferences(getApplicationContext(), "theme", "AMBER");
                break;
            case R.id.checkBoxIndigo:
                checkBoxIndigo.setChecked(true);
                Util.savePreferences(getApplicationContext(), "theme", "BLUE");
                break;
            case R.id.checkBoxOrange:
                checkBoxOrange.setChecked(true);
                Util.savePreferences(getApplicationContext(), "theme", "ORANGE");
                break;
            case R.id.checkBoxDarkGray:
                checkBoxDarkGray.setChecked(true);
                Util.savePreferences(getApplicationContext(), "theme", "DARKGRAY");
                break;
        }


        /**
         * Reload the screen so the selected theme is applied.
         */
        startActivity(this.getIntent());
        // Finishing after starting a fresh copy removes the old instance, built with the previous
        // theme, from the back stack.
        finish();

    }

}
