/*
 * Builds and shows the app's dialogs and keeps one reference per dialog kind so they can be closed
 * or updated later. Each show method returns at once if the activity is finishing. Otherwise it
 * posts work to the UI thread, and that work creates the dialog, stores it in the matching field
 * and wires its buttons to an OnBottomClickListener. dismissDialog closes whichever stored dialogs
 * are still showing and then calls unsubscribe. showmTipDialog also starts a countdown whose last
 * tick closes the tip dialog, and unsubscribe tears that countdown down.
 */
package com.bellevel.tu.dialog;

import android.app.Activity;

import com.bellevel.tu.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShowDialog {

    /**
     * Countdown started by showmTipDialog. It is non-null from that call until unsubscribe clears
     * it, which happens on the zero tick, on the next showmTipDialog or in dismissDialog.
     */
    public Subscription mSubscription;
    /**
     * Timer whose thread emits the countdown ticks. unsubscribe cancels it separately, because
     * unsubscribing the subscription does not stop the timer thread.
     */
    public Timer mTimer;

    /**
     * Each dialog field holds the last dialog its show method built. A new show call overwrites
     * the field without closing a dialog that is already open.
     */
    public DialogUbahsuaian1 mCustomDialog1;
    public DialogUbahsuaian2 mCustomDialog2;
    public DialogUbahsuaian3 mCustomDialog3;
    public DialogUbahsuaian4 mCustomDialog4;

    public KonfirmasikanDialogOne mConfirmDialog1;
    public KonfirmasiDialogDua mConfirmDialog2;

    public KonfirmasiDialogTiga mConfirmDialog3;

    public TipDialog mTipDialog;
    public TipDialog2 mTipDialog2;
    public TipDialog3 mTipDialog3;

    public WaitDialog mWaitDialog;

    /**
     * Countdown value shared between the timer thread, which decrements it, and the observer,
     * which receives each new value. Each countdown resets it to 3.
     */
    public int time = 0;

    /**
     * Closes every stored dialog that is still showing, then stops any tip countdown.
     */
    public void dismissDialog() {

        // A dialog its own button or the back key already closed fails isShowing, so its field
        // keeps the reference. Only dialogs closed here are set to null.
        if (mCustomDialog1 != null && mCustomDialog1.isShowing()) {
            mCustomDialog1.dismiss();
            mCustomDialog1 = null;
        }
        if (mCustomDialog2 != null && mCustomDialog2.isShowing()) {
            mCustomDialog2.dismiss();
            mCustomDialog2 = null;
        }
        if (mCustomDialog3 != null && mCustomDialog3.isShowing()) {
            mCustomDialog3.dismiss();
            mCustomDialog3 = null;
        }
        if (mCustomDialog4 != null && mCustomDialog4.isShowing()) {
            mCustomDialog4.dismiss();
            mCustomDialog4 = null;
        }
        if (mConfirmDialog1 != null && mConfirmDialog1.isShowing()) {
            mConfirmDialog1.dismiss();
            mConfirmDialog1 = null;
        }
        if (mConfirmDialog2 != null && mConfirmDialog2.isShowing()) {
            mConfirmDialog2.dismiss();
            mConfirmDialog2 = null;
        }
        if (mConfirmDialog3 != null && mConfirmDialog3.isShowing()) {
            mConfirmDialog3.dismiss();
            mConfirmDialog3 = null;
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
        if (mTipDialog2 != null && mTipDialog2.isShowing()) {
            mTipDialog2.dismiss();
            mTipDialog2 = null;
        }
        if (mTipDialog3 != null && mTipDialog3.isShowing()) {
            mTipDialog3.dismiss();
            mTipDialog3 = null;
        }
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
        // Cancels the countdown timer as well, so its thread stops even when the tip dialog was
        // already gone.
        unsubscribe();
    }

    /**
     * Switches the stored type-3 custom dialog to its progress view. Does nothing if
     * showCustomDialog3 has never stored one, and it acts on the field whether or not that dialog
     * is showing.
     */
    public void setCustomDialog3Text() {
        if (mCustomDialog3 != null) {
            mCustomDialog3.setButtonView();
            mCustomDialog3.showProgress();
        }
    }

    /**
     * Forwards the value to the stored type-3 custom dialog, which stays open after its yes button
     * and so can show progress. Does nothing when the field is null.
     */
    public void setProgress(int progress) {
        if (mCustomDialog3 != null) {
            mCustomDialog3.setProgress(progress);
        }
    }

    /**
     * Shows a one-button confirm dialog that only its button can close. That button calls positive
     * and then dismisses the dialog.
     */
    public void showConfirmDialog(final Activity activity, final String title, final String message, final String ok, final OnBottomClickListener onBottomClickListener) {
        // A finishing activity can no longer host a window, so nothing is posted at all.
        if (!activity.isFinishing()) {
            // Dialogs must be built and shown on the UI thread. Called from a background thread,
            // the field is only assigned once this runnable has run.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final KonfirmasikanDialogOne dialog = new KonfirmasikanDialogOne(activity);
                    mConfirmDialog1 = dialog;
                    mConfirmDialog1.setTitle(title);
                    mConfirmDialog1.setMessage(message);
                    mConfirmDialog1.setYesOnclickListener(ok, new KonfirmasikanDialogOne.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }
                            // Dismisses the captured local dialog rather than the field, so the
                            // button still closes its own dialog after a later call has replaced
                            // mConfirmDialog1.
                            dialog.dismiss();
                        }
                    });
                    // With both flags off, the back key and touches outside are ignored, and the
                    // button is the only way out.
                    mConfirmDialog1.setCancelable(false);
                    mConfirmDialog1.setCanceledOnTouchOutside(false);
                    mConfirmDialog1.show();
                }
            });
        }
    }

    /**
     * Same flow as showConfirmDialog, except that this dialog can be cancelled.
     */
    public void showConfirmDialog2(final Activity activity, final String title, final String message, final String ok, final OnBottomClickListener onBottomClickListener) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final KonfirmasiDialogDua dialog = new KonfirmasiDialogDua(activity);
                    mConfirmDialog2 = dialog;
                    mConfirmDialog2.setTitle(title);
                    mConfirmDialog2.setMessage(message);
                    mConfirmDialog2.setYesOnclickListener(ok, new KonfirmasiDialogDua.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }
                            dialog.dismiss();
                        }
                    });
                    // Back or an outside touch closes the dialog without calling the listener, so
                    // positive fires only from the button.
                    mConfirmDialog2.setCancelable(true);
                    mConfirmDialog2.setCanceledOnTouchOutside(true);
                    mConfirmDialog2.show();
                }
            });
        }
    }

    /**
     * Same flow as showConfirmDialog, with an image resource passed to the dialog before it is
     * shown.
     */
    public void showConfirmDialog3(final Activity activity, final int img, final String title, final String message, final String ok, final OnBottomClickListener onBottomClickListener) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final KonfirmasiDialogTiga dialog = new KonfirmasiDialogTiga(activity);
                    mConfirmDialog3 = dialog;
                    mConfirmDialog3.setImg(img);
                    mConfirmDialog3.setTitle(title);
                    mConfirmDialog3.setMessage(message);
                    mConfirmDialog3.setYesOnclickListener(ok, new KonfirmasiDialogTiga.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }
                            dialog.dismiss();
                        }
                    });
                    // A non-cancelable Dialog also ignores outside touches, so the button remains
                    // the only way to close it.
                    mConfirmDialog3.setCancelable(false);
                    mConfirmDialog3.show();
                }
            });
        }
    }


    /**
     * Shows a two-button dialog. Yes maps to positive and no maps to negtive, and each button
     * dismisses the dialog after its callback.
     */
    public void showCustomDialog(final Activity activity, final String title, final String message, final String cancel, final String ok, final OnBottomClickListener onBottomClickListener) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final DialogUbahsuaian1 dialog = new DialogUbahsuaian1(activity);
                    mCustomDialog1 = dialog;
                    mCustomDialog1.setTitle(title);
                    mCustomDialog1.setMessage(message);
                    mCustomDialog1.setYesOnclickListener(ok, new DialogUbahsuaian1.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }
                            dialog.dismiss();
                        }
                    });
                    // The cancel text labels the no button. Like yes, it dismisses the captured
                    // dialog instead of the field.
                    mCustomDialog1.setNoOnclickListener(cancel, new DialogUbahsuaian1.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.negtive();
                            }
                            dialog.dismiss();
                        }
                    });
                    mCustomDialog1.setCancelable(false);
                    mCustomDialog1.setCanceledOnTouchOutside(false);
                    mCustomDialog1.show();
                }
            });
        }
    }


    /**
     * Same as showCustomDialog but with DialogUbahsuaian2. Neither back nor an outside touch
     * closes it.
     */
    public void showCustomDialog2(final Activity activity, final String title, final String message, final String cancel, final String ok, final OnBottomClickListener onBottomClickListener) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final DialogUbahsuaian2 dialog = new DialogUbahsuaian2(activity);
                    mCustomDialog2 = dialog;
                    mCustomDialog2.setTitle(title);
                    mCustomDialog2.setMessage(message);
                    mCustomDialog2.setYesOnclickListener(ok, new DialogUbahsuaian2.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }
                            dialog.dismiss();
                        }
                    });
                    mCustomDialog2.setNoOnclickListener(cancel, new DialogUbahsuaian2.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.negtive();
                            }
                            dialog.dismiss();
                        }
                    });
                    mCustomDialog2.setCancelable(false);
                    mCustomDialog2.setCanceledOnTouchOutside(false);
                    mCustomDialog2.show();
                }
            });
        }
    }


    /**
     * Shows the type-3 custom dialog unless one is already showing. Here yes keeps the dialog
     * open, and only no closes it.
     */
    public void showCustomDialog3(final Activity activity, final int type, final String title, final String message, final String cancel, final String ok, final OnBottomClickListener onBottomClickListener) {
        if (!activity.isFinishing()) {
            // This check runs on the calling thread before posting. It only sees a dialog that an
            // earlier runnable has already stored and shown.
            if (mCustomDialog3 != null && mCustomDialog3.isShowing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The type is passed to the constructor, so it must be known before show.
                    // There is no setter for it in this class.
                    mCustomDialog3 = new DialogUbahsuaian3(activity, type);
                    mCustomDialog3.setTitle(title);
                    mCustomDialog3.setMessage(message);
                    // Yes does not dismiss. The dialog stays up and remains in mCustomDialog3 for
                    // setCustomDialog3Text and setProgress to update.
                    mCustomDialog3.setYesOnclickListener(ok, new DialogUbahsuaian3.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }
                        }
                    });
                    mCustomDialog3.setNoOnclickListener(cancel, new DialogUbahsuaian3.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.negtive();
                            }
                            // Dismisses through the field, so it closes whatever dialog the field
                            // holds at click time. The field is not cleared afterwards.
                            if (mCustomDialog3 != null) {
                                mCustomDialog3.dismiss();
                            }
                        }
                    });
                    mCustomDialog3.setCancelable(false);
                    mCustomDialog3.setCanceledOnTouchOutside(false);
                    mCustomDialog3.show();
                }
            });
        }
    }


    /**
     * Same pattern as showCustomDialog3, with an image resource instead of a type. Yes keeps the
     * dialog open and no dismisses the stored field.
     */
    public void showCustomDialog4(final Activity activity, final int imageid, final String title, final String message, final String cancel, final String ok, final OnBottomClickListener onBottomClickListener) {
        if (!activity.isFinishing()) {
            if (mCustomDialog4 != null && mCustomDialog4.isShowing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCustomDialog4 = new DialogUbahsuaian4(activity);
                    mCustomDialog4.setImageView(imageid);
                    mCustomDialog4.setTitle(title);
                    mCustomDialog4.setMessage(message);
                    mCustomDialog4.setYesOnclickListener(ok, new DialogUbahsuaian4.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }
                        }
                    });
                    mCustomDialog4.setNoOnclickListener(cancel, new DialogUbahsuaian4.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if (onBottomClickListener != null) {
                                onBottomClickListener.negtive();
                            }
                            // Closes the dialog held in the field at click time and leaves the
                            // reference in place for dismissDialog.
                            if (mCustomDialog4 != null) {
                                mCustomDialog4.dismiss();
                            }
                        }
                    });
                    mCustomDialog4.setCancelable(false);
                    mCustomDialog4.setCanceledOnTouchOutside(false);
                    mCustomDialog4.show();
                }
            });
        }
    }


    public void showProgress() {
        if (mCustomDialog3 != null) {
        }
    }


    /**
     * Shows a tip dialog with an image and a message, then starts a countdown that closes it by
     * itself.
     */
    public void showmTipDialog(final Activity activity, final int intImg, final String message) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTipDialog = new TipDialog(activity);
                    mTipDialog.setImg(intImg);
                    mTipDialog.setMessage(message);
                    mTipDialog.setCancelable(true);
                    // Touch-outside is turned off again by TipDialog.onCreate, which runs on the
                    // first show after this setter. Only the back key can cancel the dialog early.
                    mTipDialog.setCanceledOnTouchOutside(true);
                    mTipDialog.show();
                }
            });

            // 每秒倒计时一次，计到0时自动关闭提示框
            // A countdown still running from an earlier call is stopped before the new one starts.
            unsubscribe();
            // The subscribe callback runs on an io thread and the ticks come from the timer
            // thread. observeOn delivers each value on the main thread, where dismiss is called.
            mSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(final Subscriber<? super Integer> subscriber) {
                    // The first tick fires right away and emits --time. The values are 2 at 0 s, 1
                    // at 1 s and 0 at 2 s, so the dialog closes about two seconds after the call.
                    time = 3;
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            subscriber.onNext(--time);
                        }
                    };

                    mTimer = new Timer();
                    // A delay of 0 runs the first tick immediately, and later ticks follow every
                    // 1000 ms.
                    mTimer.schedule(timerTask, 0, 1000);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // Only the zero tick acts. The ticks for 2 and 1 do nothing.
                            if (integer == 0) {
                                // The countdown ends at 0 whether or not the user already closed
                                // the dialog.
                                if (mTipDialog != null && mTipDialog.isShowing()) {
                                    mTipDialog.dismiss();
                                }
                                // Stops both the subscription and the timer, so no tick arrives
                                // after zero.
                                unsubscribe();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only logged. The dialog stays open and the timer keeps
                            // running until unsubscribe is called.
                            LogUtils.logInfo(throwable.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Shows a tip dialog with a message. Both its ok button and its close icon lead to the same
     * yes callback, which dismisses it.
     */
    public void showmTipDialog2(final Activity activity, final String message) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final TipDialog2 dialog = new TipDialog2(activity);
                    mTipDialog2 = dialog;
                    mTipDialog2.setMessage(message);
                    mTipDialog2.setCancelable(true);
                    mTipDialog2.setCanceledOnTouchOutside(true);
                    // The listener closes the captured dialog, so a later call that replaces
                    // mTipDialog2 does not change which dialog this button closes.
                    mTipDialog2.setYesOnclickListener(new TipDialog2.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                        }
                    });
                    mTipDialog2.show();
                }
            });
        }
    }


    /**
     * Shows an image tip dialog. Its button dismisses the dialog first and then calls positive.
     * Back or an outside touch closes it without calling positive.
     */
    public void showmTipDialog3(final Activity activity, final int img, final String title, final String message, final String ok, final OnBottomClickListener onBottomClickListener) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final TipDialog3 dialog = new TipDialog3(activity);
                    mTipDialog3 = dialog;
                    // Image, title, message and button text are all handed over in one call before
                    // show.
                    mTipDialog3.setImg(img, title, message, ok);
                    mTipDialog3.setCancelable(true);
                    mTipDialog3.setCanceledOnTouchOutside(true);
                    mTipDialog3.setYesOnclickListener(new TipDialog3.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Dismissing comes before the callback here, the reverse of the
                            // confirm dialogs. The listener therefore runs after the dialog is
                            // already closing.
                            dialog.dismiss();
                            if (onBottomClickListener != null) {
                                onBottomClickListener.positive();
                            }

                        }
                    });
                    mTipDialog3.show();
                }
            });
        }
    }

    /**
     * Shows a wait dialog with a message. The user can close it with back or an outside touch, and
     * otherwise it stays up until dismissDialog closes it.
     */
    public void showmWaitDialog(final Activity activity, final String message) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWaitDialog = new WaitDialog(activity);
                    mWaitDialog.setMessage(message);
                    mWaitDialog.setCancelable(true);
                    mWaitDialog.setCanceledOnTouchOutside(true);
                    mWaitDialog.show();
                }
            });
        }
    }

    /**
     * 取消订阅，释放资源
     */
    public void unsubscribe() {
        // Each step checks for null and then clears its field, so calling this more than once, or
        // with no countdown running, does nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Button callbacks for the dialogs built here. Confirm and tip dialogs only ever call
     * positive.
     */
    public interface OnBottomClickListener {
        void positive();

        /**
         * Called only by the no buttons of custom dialogs 1 to 4.
         */
        void negtive();
    }

}
