// Stand-in for a class that the original build's shrinker made from the CameraView library and that no
// real library holds: a camera event that reaches its camera view through b.
package com.otaliastudios.cameraview;

public final class m_2 {
    public final CameraView b;

    public m_2(CameraView view) {
        this.b = view;
    }
}
