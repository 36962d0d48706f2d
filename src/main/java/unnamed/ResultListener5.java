/*
 * Callback that receives either a CameraFrame on success or the Exception that ended the
 * operation.
 */
package unnamed;

public interface ResultListener5 {
  void onSuccess(CameraFrame res);

  void onFailure(Exception e);
}
