/*
 * Task that writes one frame for a stream id through a frame writer. An IOException is handed to
 * the writer's flush error handler instead of propagating.
 */
package unnamed;

import java.io.IOException;

public final class FlushTask extends Task {

  public final String taskName;
  public final boolean taskDaemon;
  public final FrameWriter target;
  public final int streamId;
  public final Frame frame;

  public FlushTask(String taskName, boolean taskDaemon, String name, boolean daemon, FrameWriter target, int streamId, Frame frame) {
    super(name, daemon);
    this.taskName = taskName;
    this.taskDaemon = taskDaemon;
    this.target = target;
    this.streamId = streamId;
    this.frame = frame;
  }

  @Override
  public long run() {
    try {
      target.writeFrame(streamId, frame);
    } catch (IOException e) {
      FrameWriter.handleFlushError(target, e);
    }
    // Returns -1 on both the success and the failure path.
    return -1L;
  }
}
