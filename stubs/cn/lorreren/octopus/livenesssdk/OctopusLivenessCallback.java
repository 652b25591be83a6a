// Stand-in for the Octopus face-liveness SDK (cn.lorreren.octopus.livenesssdk, camera + server check), called members only.
package cn.lorreren.octopus.livenesssdk;

public interface OctopusLivenessCallback {
    /** code 0 = passed (info carries the photo); any other code = failed (info null). */
    void onLivenessResult(int code, OctopusLivenessInfo info);
}
