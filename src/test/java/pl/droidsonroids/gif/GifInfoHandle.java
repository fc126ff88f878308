package pl.droidsonroids.gif;

/**
 * Test stand-in for android-gif-drawable's GIF handle, whose decoder is an Android-only native
 * library: on the test class path ahead of the library, it opens no file, decodes nothing and
 * reports a 1x1 picture, so that views holding a GIF (the news toolbar's read-to-me icon) inflate.
 */
final class GifInfoHandle {
    GifInfoHandle() {
    }

    GifInfoHandle(java.io.FileDescriptor a0) throws pl.droidsonroids.gif.GifIOException {
    }

    GifInfoHandle(byte[] a0) throws pl.droidsonroids.gif.GifIOException {
    }

    GifInfoHandle(java.nio.ByteBuffer a0) throws pl.droidsonroids.gif.GifIOException {
    }

    GifInfoHandle(java.lang.String a0) throws pl.droidsonroids.gif.GifIOException {
    }

    GifInfoHandle(java.io.InputStream a0) throws pl.droidsonroids.gif.GifIOException {
    }

    GifInfoHandle(android.content.res.AssetFileDescriptor a0) throws java.io.IOException {
    }

    static pl.droidsonroids.gif.GifInfoHandle openUri(android.content.ContentResolver a0, android.net.Uri a1) throws java.io.IOException {
        return new GifInfoHandle();
    }

    long renderFrame(android.graphics.Bitmap a0) {
        return 0;
    }

    void bindSurface(android.view.Surface a0, long[] a1) {
        
    }

    void recycle() {
        
    }

    long restoreRemainder() {
        return 0;
    }

    boolean reset() {
        return false;
    }

    void saveRemainder() {
        
    }

    java.lang.String getComment() {
        return null;
    }

    int getLoopCount() {
        return 0;
    }

    void setLoopCount(int a0) {
        
    }

    long getSourceLength() {
        return 0;
    }

    int getNativeErrorCode() {
        return 0;
    }

    void setSpeedFactor(float a0) {
        
    }

    int getDuration() {
        return 0;
    }

    int getCurrentPosition() {
        return 0;
    }

    int getCurrentFrameIndex() {
        return 0;
    }

    int getCurrentLoop() {
        return 0;
    }

    void seekToTime(int a0, android.graphics.Bitmap a1) {
        
    }

    void seekToFrame(int a0, android.graphics.Bitmap a1) {
        
    }

    long getAllocationByteCount() {
        return 0;
    }

    long getMetadataByteCount() {
        return 0;
    }

    boolean isRecycled() {
        return false;
    }

    void postUnbindSurface() {
        
    }

    boolean isAnimationCompleted() {
        return false;
    }

    long[] getSavedState() {
        return null;
    }

    int restoreSavedState(long[] a0, android.graphics.Bitmap a1) {
        return 0;
    }

    int getFrameDuration(int a0) {
        return 0;
    }

    void setOptions(char a0, boolean a1) {
        
    }

    int getWidth() {
        return 1;
    }

    int getHeight() {
        return 1;
    }

    int getNumberOfFrames() {
        return 0;
    }

    boolean isOpaque() {
        return false;
    }

    void glTexImage2D(int a0, int a1) {
        
    }

    void glTexSubImage2D(int a0, int a1) {
        
    }

    void startDecoderThread() {
        
    }

    void stopDecoderThread() {
        
    }

    void initTexImageDescriptor() {
        
    }

    void seekToFrameGL(int a0) {
        
    }
}
