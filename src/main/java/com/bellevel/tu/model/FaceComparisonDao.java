/*
 * Answer of faceComparison. queryFaceComparison is a separate call with its own model.
 */
package com.bellevel.tu.model;

public class FaceComparisonDao extends BaseDao {

    /**
     * Id of the face comparison job.
     */
    public String data;
}
