// Stands in for EasyImage's ImageSource enum: where the picked images came from.
package j.a.a;

public enum c_2 {
    DOCUMENTS,
    GALLERY,
    CAMERA_IMAGE
}
