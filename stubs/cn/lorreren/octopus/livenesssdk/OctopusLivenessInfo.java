// Stand-in for the Octopus face-liveness SDK (cn.lorreren.octopus.livenesssdk, camera + server check), called members only.
package cn.lorreren.octopus.livenesssdk;

public class OctopusLivenessInfo {

    private final String verificationPackage;

    public OctopusLivenessInfo(String verificationPackage) {
        this.verificationPackage = verificationPackage;
    }

    /** The live photo, Base64 (JPEG bytes as supplied). */
    public String getVerificationPackage() {
        return verificationPackage;
    }
}
