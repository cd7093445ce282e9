/*
 * Shows a read-only crash report. show packs the Throwable into the fragment arguments and hands
 * the dialog to FragmentNavigator. onCreateView inflates the console layout and writes a header
 * with version info, then the exception and its stack trace when present, then the collected debug
 * logs. The console has echo, input and auto-scroll turned off, so the dump cannot be typed into.
 * The exit button gets a NetworkCreateClickListener.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.ConsoleView;
import com.syrino.android.ui.views.CustomTextView;

import app.debug.console.NetworkCreateClickListener;

public class CrashDialog extends MBDialog
{
//@formatter:off
    @BindView(R.id.console_view)  ConsoleView mConsole;
    @BindView(R.id.action_button) CustomTextView mExitButton;
//@formatter:on

    public static void show(Throwable exception)
    {
        CrashDialog dialog = new CrashDialog();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle, so the exception is restored together with the fragment if
        // it is recreated.
        args.putSerializable("exception", exception);
        dialog.setArguments(args);

        FragmentNavigator.showDialog(dialog);
    }
//--------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(2131558633, container, false);
        // Binding must come before any use of mConsole or mExitButton below; the unbinder is kept
        // on the base dialog.
        mUnbinder = ButterKnife.bind(this, view);

        ViewHelper.setOnClickToViews(
                new NetworkCreateClickListener(3),
                mExitButton);

        mConsole.setEchoEnabled(false);
        mConsole.setInputEnabled(false);
        mConsole.setAutoScroll(false);

        Throwable exception = null;
        // Missing arguments or a missing key leave exception null. The exception and stack trace
        // sections are then skipped, and only the header and logs are written.
        if (getArguments() != null && getArguments().containsKey("exception"))
            exception = (Throwable) getArguments().getSerializable("exception");

        //Write header
        mConsole.writeLine("Application Crash Dump --------------------------------------------------------");
        mConsole.writeLine();
        mConsole.writeLine("Example Community (com.example.community)");
        mConsole.writeLine(AppUtil.getFullVersionInfo());
        mConsole.writeLine();

        if (exception != null) {
            mConsole.writeLine("Dumping Exception -------------------------------------------------------------");
            mConsole.writeLine();
            mConsole.writeLine(exception.toString());
            mConsole.writeLine();
        }

        //Write stacktrace
        if (exception != null) {
            mConsole.writeLine("Stack Trace -------------------------------------------------------------------");
            mConsole.writeLine();
            // getStackTraceString renders the full trace, including chained causes.
            String stackTrace = Log.getStackTraceString(exception);
            mConsole.writeLine(stackTrace);
            mConsole.writeLine();
        }

        //Write logs
        mConsole.writeLine("Dumping Logs ------------------------------------------------------------------");
        mConsole.writeLine();
        mConsole.writeLine(DebugHelper.getLogs());
        mConsole.writeLine();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtil.hideKeyboard();
    }
}
