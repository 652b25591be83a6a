// Stand-in for the TongDun device-fingerprint SDK (cn.tongdun.android.shell), called members only.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
