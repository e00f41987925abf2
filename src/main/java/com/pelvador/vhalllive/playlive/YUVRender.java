/*
 * Draws planar YUV frames on a GLSurfaceView by uploading the Y, U and V planes into three
 * luminance textures and converting them to RGB in a fragment shader. The frame layout is the
 * full-size Y plane, then the U plane, then the V plane, each chroma plane a quarter the size of
 * Y. Callers on any thread first call setUpRender with the frame size and then setYUVDataAll for
 * each frame. Both copy state and queue GL work in mRunOnDraw, and onDrawFrame drains that queue
 * on the GL thread. onSurfaceCreated builds the program, the buffers and the textures, and
 * onSurfaceChanged stores the view size and reapplies the draw mode to set the viewport.
 */
package com.pelvador.vhalllive.playlive;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.pelvador.vhalllive.common.CGRectUtil;
import com.pelvador.vhalllive.common.Constants;
import com.pelvador.vhalllive.common.LogManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YUVRender implements GLSurfaceView.Renderer {
    public String TAG= YUVRender.class.getSimpleName();
    private int mProgram;
    /**
     * Each sampler reads only the .r channel of its luminance texture, and U and V are shifted by
     * 0.5 to centre them on zero. Because mat3 is column-major, R = Y + 1.4V, G = Y - 0.343U -
     * 0.711V and B = Y + 1.765U. For example, Y=0.5 with U=V=0.5 gives zero chroma and a grey of
     * (0.5, 0.5, 0.5).
     */
    private final String mFragmentShader = "" +
            "varying lowp vec2 TexCoordOut;\n " +
            "uniform sampler2D SamplerY;\n" +
            "uniform sampler2D SamplerU;\n" +
            "uniform sampler2D SamplerV;\n" +
            " void main(){\n " +
            "mediump vec3 yuv;\n" +
            "lowp vec3 rgb;\n" +
            " yuv.x = texture2D(SamplerY, TexCoordOut).r;\n" +
            "yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;\n" +
            " yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;\n" +
            " rgb = mat3( 1,       1,         1,\n" +
            "0,       -0.343,  1.765,\n" +
            "1.4, -0.711,  0) * yuv;\n" +
            "gl_FragColor = vec4(rgb, 1);\n" +
            "}\n";
    /**
     * Passes position and texture coordinates through unchanged, so only the viewport decides
     * where the quad lands.
     */
    private final String mVertexShader = "" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 TexCoordIn;\n" +
            "varying vec2 TexCoordOut;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  TexCoordOut = TexCoordIn;\n" +
            "}\n";
    /**
     * Attribute locations, looked up in onSurfaceCreated.
     */
    private int maPositionHandle;
    private int maTextureHandle;
    /**
     * Stay zero until onSurfaceChanged runs, and setDrawMode reads zero as "GL surface not ready
     * yet".
     */
    private int mSurfaceViewWidth = 0;
    private int mSurfaceViewHeight = 0;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    /**
     * Used as the glClearColor before each draw, so it fills the whole surface outside the
     * viewport quad.
     */
    private float mBackgroundRed = 0;
    private float mBackgroundGreen = 0;
    private float mBackgroundBlue = 0;
    private FloatBuffer mTriangleVertices;
    private FloatBuffer mCoordVertices;
    /**
     * Compared against the Constants.DrawMode values in setDrawMode, and any other value stretches
     * the image to the full surface.
     */
    private int mDrawMode = 0;


    public YUVRender()
    {
        mIsInit = false;
        // Four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
        // top-right), forming two triangles that cover the viewport.
        float[] triangleVerticesData = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f,  1.0f,
                1.0f,  1.0f,
        };
        // The t coordinates are flipped (clip bottom maps to t=1), so the first row of uploaded
        // data (t=0) appears at the top of the screen.
        float[] coordVerticesData = {
                0.f, 1.f,
                1.f, 1.f,
                0.f, 0.f,
                1.f, 0.f
        };
        // glBufferData needs direct buffers in native byte order; each float takes 4 bytes, and
        // position(0) makes GL read from the start.
        mTriangleVertices = ByteBuffer.allocateDirect(
                triangleVerticesData.length * 4).order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        mTriangleVertices.put(triangleVerticesData).position(0);
        mCoordVertices = ByteBuffer.allocateDirect(
                coordVerticesData.length * 4).order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        mCoordVertices.put(coordVerticesData).position(0);
        mRunOnDraw = new LinkedList<Runnable>();
    }

    /**
     * Sizes the planes from the frame dimensions. For 640x480, mYSize is 307200 and mUVSize is
     * 76800, so a frame must hold 460800 bytes. Fresh buffers are allocated on every call, and
     * texture reallocation is queued for the GL thread. It always returns true.
     */
    public boolean setUpRender(int width,int height)
    {
        mImageWidth = width;
        mImageHeight = height;
        mYSize = (mImageHeight * mImageWidth );  //Y
        mUVSize = (mImageHeight * mImageWidth ) >> 2;
        mDataY = ByteBuffer.allocateDirect(mYSize).order(ByteOrder.nativeOrder());
        mDataY.position(0);
        mDataU = ByteBuffer.allocateDirect(mUVSize).order(ByteOrder.nativeOrder());
        mDataU.position(0);
        mDataV = ByteBuffer.allocateDirect(mUVSize).order(ByteOrder.nativeOrder());
        mDataV.position(0);
        // If this runs before onSurfaceCreated, the queued work waits in mRunOnDraw, and
        // onDrawFrame only drains it after the textures exist.
        setRenderWH(mImageWidth,mImageHeight);
        LogManager.d(TAG,"Render初始化完成");
        return true;
    }

    /**
     * Stores the mode and, once the surface size is known, computes a viewport rectangle from the
     * image and surface sizes. It then queues a viewport change followed by a redraw of the last
     * frame, so the new layout shows without waiting for a new frame.
     */
    public void setDrawMode(int drawmode)
    {
        mDrawMode = drawmode;
        //有时候需要先设置Mode，当OpenGL还没有初始化完成，这里需要判断一下
        if(mSurfaceViewHeight == 0 || mSurfaceViewWidth == 0)
        {
            return;
        }
        final CGRectUtil.CGRect rect;
        if(drawmode == Constants.DrawMode.kPelvaDorDrawModeAspectFit.getValue()) {
            rect = CGRectUtil.adjustFitScreenFrame(new CGRectUtil.CGRect(0, 0, mImageWidth, mImageHeight),new CGRectUtil.CGRect(0, 0,  mSurfaceViewWidth,  mSurfaceViewHeight));
        }
        else if(drawmode == Constants.DrawMode.kPelvaDorDrawModeAspectFill.getValue())
        {
            rect = CGRectUtil.adjustFullScreenFrame(new CGRectUtil.CGRect(0, 0, mImageWidth, mImageHeight),new CGRectUtil.CGRect(0, 0,  mSurfaceViewWidth,  mSurfaceViewHeight));
        }
        else
        {
            rect = new CGRectUtil.CGRect(0, 0,  mSurfaceViewWidth,  mSurfaceViewHeight);
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glViewport((int)rect.x, (int)rect.y, (int)rect.width,(int)rect.height);
                setYUVDataAll(null);
            }
        });
    }

    /**
     * The values are read when a queued draw runs, not when they are set, so they take effect on
     * the next drawn frame; GL clamps them to 0..1.
     */
    public void setBackgroundColor(float red ,float green ,float blue)
    {
        mBackgroundRed = red;
        mBackgroundGreen = green;
        mBackgroundBlue = blue;
    }

    private ByteBuffer mDataY;
    private  ByteBuffer mDataU;
    private ByteBuffer mDataV;
    public int mYSize;
    public  int mUVSize;

    /**
     * Keeps a reference to the caller's array rather than a copy, so a redraw after a mode change
     * uses whatever that array holds at that time.
     */
    private byte[] mLastYUVData =null;

    /**
     * A null argument means "redraw the last frame", and the call does nothing if no frame has
     * arrived yet.
     */
    public void setYUVDataAll(byte[] data)
    {
        // Returns before setUpRender has allocated the plane buffers.
        if(mDataY == null || mDataY.capacity() < mYSize)
        {
            return;
        }
        if(data == null)
        {
            if(mLastYUVData !=null)
            {
                data = mLastYUVData;
            }
            else
            {
                return;
            }
        }
        else
        {
            mLastYUVData = data;
        }
        // The copy holds the same lock that runAll holds while draw runnables read these buffers,
        // so a copy never interleaves with a texture upload. The data must hold at least mYSize +
        // 2*mUVSize bytes, or put throws IndexOutOfBoundsException. For 640x480, U starts at byte
        // 307200 and V at byte 384000.
        if(data != null) synchronized (mRunOnDraw) {
            mDataY.position(0);
            mDataY.put(data, 0, mYSize).position(0);
            mDataU.position(0);
            mDataU.put(data, mYSize, mUVSize).position(0);
            mDataV.position(0);
            mDataV.put(data, (mYSize + mUVSize), mUVSize).position(0);
        }
        // Every call queues one draw; each draw reads the shared buffers when it runs, so several
        // queued draws all upload the newest copied frame.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glClearColor( mBackgroundRed,  mBackgroundGreen,  mBackgroundBlue, 1.0f);
                GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glUseProgram(mProgram);
                // Luminance rows are single bytes, and odd widths (for example chroma width 321)
                // are not 4-byte aligned, so the unpack alignment is set to 1.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,  1 );
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureY[0]);
                // Updates the storage allocated by setRenderWH without reallocating it, so these
                // sizes must match the sizes used there.
                GLES20.glTexSubImage2D( GLES20.GL_TEXTURE_2D, 0, 0 , 0, mImageWidth, mImageHeight, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, mDataY);
                // Each sampler uniform is given a texture unit index: 0 for Y, 1 for U and 2 for
                // V.
                GLES20.glUniform1i( _uniformSamplers[TextureType.TEXY], 0 );
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureU[0]);
                GLES20.glTexSubImage2D( GLES20.GL_TEXTURE_2D, 0, 0, 0, mImageWidth>>1, mImageHeight>>1, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, mDataU);
                GLES20.glUniform1i( _uniformSamplers[TextureType.TEXU], 1 );
                //V
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureV[0]);
                GLES20.glTexSubImage2D( GLES20.GL_TEXTURE_2D, 0, 0, 0, mImageWidth>>1, mImageHeight>>1, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, mDataV);
                GLES20.glUniform1i( _uniformSamplers[TextureType.TEXV], 2 );
                // The attribute pointers use offset 0 into the bound VBOs, not client memory,
                // because the vertex data was uploaded in onSurfaceCreated.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbo[0]);
                GLES20.glVertexAttribPointer( maPositionHandle, 2, GLES20.GL_FLOAT, false, 0,0);
                GLES20.glEnableVertexAttribArray( maPositionHandle );
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 	mVbo[1]);
                GLES20.glVertexAttribPointer( maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray( maTextureHandle );

                checkGlError("glDrawArrays");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                // Unbinds the array buffer so later GL calls do not read from the VBO by accident.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0 ) ;
            }
        });
    }

    /**
     * Set in the finally block of onSurfaceCreated, so it becomes true after the first surface
     * creation even when setup failed.
     */
    public boolean mIsInit =false;
    public boolean isWaitting()
    {
        return !mIsInit;
    }

    /**
     * Reads and logs one pending GL error flag without throwing.
     */
    private void checkGlError(String op)
    {
        int error;
        if ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
        {
            LogManager.e(TAG,op + ": glError " + error);
        }
    }

    /**
     * Returns 0 if either shader fails to compile or the link fails, after logging the program
     * info log and deleting the failed program.
     */
    private int createProgram(String vertexSource,
                              String fragmentSource)
    {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vs == 0)
        {
            return 0;
        }

        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fs == 0)
        {
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program != 0)
        {
            GLES20.glAttachShader(program, vs);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, fs);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram( program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS,
                    linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE)
            {
                LogManager.e(TAG,"Could not link program: ");
                LogManager.e(TAG,GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    /**
     * Returns 0 on failure, after logging the compile log and deleting the shader.
     */
    private int loadShader(int shaderType, String source)
    {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0)
        {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0)
            {
                LogManager.e(TAG,"Could not compile shader " + shaderType + ":");
                LogManager.e(TAG,GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Everything queued since the last frame runs here on the GL thread. With an empty queue,
        // this frame issues no GL commands.
        runAll(mRunOnDraw);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Storing the size first lets setDrawMode pass its not-ready check and queue the viewport.
        mSurfaceViewWidth = w;
        mSurfaceViewHeight = h;
        setDrawMode(mDrawMode);
    }


    /**
     * Allocates texture storage on the GL thread: the Y texture gets the full frame size, and U
     * and V each get half the width and half the height (640x480 gives 320x240). All use NEAREST
     * minification, LINEAR magnification and edge clamping.
     */
    private void setRenderWH(int width ,int height)
    {
        final int finalWidth = width;
        final int finalHeight = height;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                checkGlError("glActiveTexture");
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureY[0]);
                // Null pixel data only reserves storage; the content arrives later through
                // glTexSubImage2D in the draw runnable.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, finalWidth, finalHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);
                checkGlError("1");
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST );
                checkGlError("2");

                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR );
                checkGlError("3");
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE );
                checkGlError("4");
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE );
                checkGlError("mDataY");

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureU[0]);
                // The >>1 shift truncates odd sizes, so 641 wide gives a 320-wide chroma texture.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, finalWidth>>1, finalHeight>>1, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST );
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR );
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE );
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE );
                checkGlError("mDataU");

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _textureV[0]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, finalWidth>>1, finalHeight>>1, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST );

                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR );
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE );
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE );
                checkGlError("mDataV");
            }
        });
    }

    /**
     * Index constants into _uniformSamplers.
     */
    public class TextureType {
        public static final int TEXY = 0;
        public static final int TEXU = 1;
        public static final int TEXV = 2;
    }

    private int[] _uniformSamplers   = {0,0,0};
    public int[] mVbo;
    public int[] _textureU = null;
    public int[] _textureV = null;
    public int[] _textureY = null;
    /**
     * glGetUniformLocation returns -1 for a name the linked program does not have.
     */
    private void resolveUniforms(int program) {
        // Get the uniform locations
        _uniformSamplers[TextureType.TEXY] = GLES20.glGetUniformLocation(program, "SamplerY");
        _uniformSamplers[TextureType.TEXU] = GLES20.glGetUniformLocation(program, "SamplerU");
        _uniformSamplers[TextureType.TEXV] = GLES20.glGetUniformLocation(program, "SamplerV");
    }

    /**
     * Runs on the GL thread each time a new context is created, and rebuilds all GL objects
     * because the old ones belong to the lost context. Exceptions are printed rather than
     * propagated, and mIsInit is set in every case.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            //禁止深度测试
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            mProgram = createProgram(mVertexShader, mFragmentShader);
            if (mProgram == 0)
            {
                // On a failed program, this returns without creating the buffers or textures, but
                // the finally block still sets mIsInit.
                return;
            }
            maPositionHandle = GLES20.glGetAttribLocation(mProgram,
                    "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            if (maPositionHandle == -1)
            {
                // Thrown inside the try, so it is caught and printed below rather than crashing
                // the GL thread.
                throw new RuntimeException("Could not get attrib location for aPosition");
            }
            maTextureHandle = GLES20.glGetAttribLocation(mProgram,
                    "TexCoordIn");
            checkGlError("glGetAttribLocation TexCoordIn");
            if (maTextureHandle == -1)
            {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }
            resolveUniforms(mProgram);
            //创建vbo
            mVbo = new int[2];
            GLES20.glGenBuffers(2,mVbo,0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbo[0]);
            // The buffer size is in bytes: 8 floats times 4 bytes is 32.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,mTriangleVertices.capacity() * 4,mTriangleVertices, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbo[1]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,mCoordVertices.capacity() * 4,mCoordVertices, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            _textureY =  new int[1];
            GLES20.glGenTextures(1, _textureY, 0);
            _textureU =  new int[1];
            GLES20.glGenTextures(1,_textureU, 0);
            _textureV =  new int[1];
            GLES20.glGenTextures(1, _textureV, 0);
            // Queues texture storage for the new context. If setUpRender has not run yet, the
            // sizes are 0 and the textures get zero-sized storage until setUpRender queues the
            // real size.
            setRenderWH(mImageWidth, mImageHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            mIsInit = true;
        }

    }

    /**
     * Guarded by its own monitor, which is shared with the plane-buffer copy in setYUVDataAll.
     */
    private final Queue<Runnable> mRunOnDraw;
    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.add(runnable);
        }
    }

    /**
     * Runs the queued work in enqueue order while holding the lock, so producers block until the
     * drain ends. Java monitors are reentrant, so a runnable that queues more work on this thread
     * (as setDrawMode's runnable does through setYUVDataAll) adds it during the drain, and the
     * loop runs it in the same pass.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }
}
