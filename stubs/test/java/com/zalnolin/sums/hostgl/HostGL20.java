// Host stand-in for the device's GL, for Robolectric: a GL20 that draws nothing. It hands out non-zero names from
// glCreate*/glGen*, answers success to compile, link and framebuffer status, gives locations >= 0 and no active
// attributes or uniforms, and keeps the little state libGDX reads back (bindings, viewport, scissor, limits).
// ShadowAndroidGraphics installs it as Gdx.gl/Gdx.gl20; asGL10() is the GL10 handed to the renderer callbacks.
package com.zalnolin.sums.hostgl;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class HostGL20 implements GL20 {

	public static final String VERSION = "OpenGL ES 2.0 host stand-in";
	public static final int MAX_TEXTURE_SIZE = 4096;

	/**
	 * Names come from one counter shared by every kind and are never reused after a delete, so a
	 * texture and a buffer never get the same number, which GL's separate namespaces allow.
	 */
	private int nextName = 1;
	/** live object name -> kind (GL_TEXTURE, GL_ARRAY_BUFFER, GL_FRAMEBUFFER, GL_RENDERBUFFER, GL_SHADER_TYPE, GL_CURRENT_PROGRAM) */
	private final Map<Integer, Integer> objects = new HashMap<>();
	private final Map<Integer, Integer> shaderTypes = new HashMap<>();
	private final Map<Integer, List<Integer>> attached = new HashMap<>();
	private final Map<Integer, Map<String, Integer>> uniformLocations = new HashMap<>();
	private final Map<Integer, Map<String, Integer>> attribLocations = new HashMap<>();
	/**
	 * Starts empty, so glIsEnabled(GL_DITHER) answers false, where GL starts with dithering on.
	 */
	private final Set<Integer> enabled = new HashSet<>();
	private final int[] textures2D = new int[32];
	private final int[] texturesCube = new int[32];
	private int activeTexture = GL_TEXTURE0;
	private int arrayBuffer, elementBuffer, framebuffer, renderbuffer, program;
	/**
	 * Viewport and scissor box start as zeros; GL starts both at the window size when the context
	 * is first made current.
	 */
	private final int[] viewport = new int[4];
	private final int[] scissor = new int[4];
	private int unpackAlignment = 4;

	/** The GL10 that GLSurfaceView would hand to the renderer: the GL20 methods of the same signature, no-ops else. */
	public GL10 asGL10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, m, args) -> {
			if (m.getName().equals("equals") && m.getParameterCount() == 1) return proxy == args[0];
			if (m.getName().equals("hashCode") && m.getParameterCount() == 0) return System.identityHashCode(proxy);
			if (m.getName().equals("toString") && m.getParameterCount() == 0) return "GL10 of " + this;
			try {
				Method same = GL20.class.getMethod(m.getName(), m.getParameterTypes());
				if (same.getReturnType() == m.getReturnType()) return same.invoke(this, args);
			} catch (NoSuchMethodException e) {
				// a GL10-only call: nothing to draw
			}
			Class<?> r = m.getReturnType();
			return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : r == float.class ? Float.valueOf(0) : null;
		});
	}

	private int newName(int kind) {
		int name = nextName++;
		objects.put(name, kind);
		return name;
	}

	private void genNames(int n, IntBuffer names, int kind) {
		for (int i = 0; i < n; i++) names.put(names.position() + i, newName(kind));
	}

	private void deleteNames(int n, IntBuffer names) {
		for (int i = 0; i < n; i++) objects.remove(names.get(names.position() + i));
	}

	private boolean is(int name, int kind) {
		Integer k = objects.get(name);
		return k != null && k == kind;
	}

	private static void put(IntBuffer params, int... values) {
		for (int i = 0; i < values.length && params.position() + i < params.limit(); i++) params.put(params.position() + i, values[i]);
	}

	private static void put(FloatBuffer params, float... values) {
		for (int i = 0; i < values.length && params.position() + i < params.limit(); i++) params.put(params.position() + i, values[i]);
	}

	private int[] integers(int pname) {
		switch (pname) {
		case GL_VIEWPORT: return viewport.clone();
		case GL_SCISSOR_BOX: return scissor.clone();
		case GL_FRAMEBUFFER_BINDING: return new int[] {framebuffer};
		case GL_RENDERBUFFER_BINDING: return new int[] {renderbuffer};
		case GL_ARRAY_BUFFER_BINDING: return new int[] {arrayBuffer};
		case GL_ELEMENT_ARRAY_BUFFER_BINDING: return new int[] {elementBuffer};
		case GL_CURRENT_PROGRAM: return new int[] {program};
		case GL_ACTIVE_TEXTURE: return new int[] {activeTexture};
		case GL_TEXTURE_BINDING_2D: return new int[] {textures2D[activeTexture - GL_TEXTURE0]};
		case GL_TEXTURE_BINDING_CUBE_MAP: return new int[] {texturesCube[activeTexture - GL_TEXTURE0]};
		case GL_MAX_TEXTURE_SIZE: case GL_MAX_CUBE_MAP_TEXTURE_SIZE: case GL_MAX_RENDERBUFFER_SIZE: return new int[] {MAX_TEXTURE_SIZE};
		case GL_MAX_VIEWPORT_DIMS: return new int[] {MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE};
		case GL_MAX_TEXTURE_IMAGE_UNITS: case GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS: return new int[] {16};
		case GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS: return new int[] {textures2D.length};
		case GL_MAX_VERTEX_ATTRIBS: return new int[] {16};
		case GL_MAX_VERTEX_UNIFORM_VECTORS: return new int[] {256};
		case GL_MAX_FRAGMENT_UNIFORM_VECTORS: return new int[] {224};
		case GL_MAX_VARYING_VECTORS: return new int[] {15};
		case GL_UNPACK_ALIGNMENT: return new int[] {unpackAlignment};
		case GL_RED_BITS: case GL_GREEN_BITS: case GL_BLUE_BITS: case GL_ALPHA_BITS: case GL_STENCIL_BITS: return new int[] {8};
		case GL_DEPTH_BITS: return new int[] {16};
		default:
			// GL_NUM_COMPRESSED_TEXTURE_FORMATS, GL_NUM_SHADER_BINARY_FORMATS and what no caller reads: none
			return enabled.contains(pname) ? new int[] {GL_TRUE} : new int[] {0};
		}
	}

	// --- names ---

	public int glGenTexture() { return newName(GL_TEXTURE); }
	public void glGenTextures(int n, IntBuffer textures) { genNames(n, textures, GL_TEXTURE); }
	public int glGenBuffer() { return newName(GL_ARRAY_BUFFER); }
	public void glGenBuffers(int n, IntBuffer buffers) { genNames(n, buffers, GL_ARRAY_BUFFER); }
	public int glGenFramebuffer() { return newName(GL_FRAMEBUFFER); }
	public void glGenFramebuffers(int n, IntBuffer framebuffers) { genNames(n, framebuffers, GL_FRAMEBUFFER); }
	public int glGenRenderbuffer() { return newName(GL_RENDERBUFFER); }
	public void glGenRenderbuffers(int n, IntBuffer renderbuffers) { genNames(n, renderbuffers, GL_RENDERBUFFER); }

	public int glCreateShader(int type) {
		int name = newName(GL_SHADER_TYPE);
		shaderTypes.put(name, type);
		return name;
	}

	public int glCreateProgram() {
		int name = newName(GL_CURRENT_PROGRAM);
		attached.put(name, new ArrayList<>());
		uniformLocations.put(name, new HashMap<>());
		attribLocations.put(name, new HashMap<>());
		return name;
	}

	/**
	 * Deleting leaves any binding of the name in place; GL resets a binding of a deleted object to
	 * 0, so GL_TEXTURE_BINDING_2D and the other binding queries can answer a dead name here.
	 */
	public void glDeleteTexture(int texture) { objects.remove(texture); }
	public void glDeleteTextures(int n, IntBuffer textures) { deleteNames(n, textures); }
	public void glDeleteBuffer(int buffer) { objects.remove(buffer); }
	public void glDeleteBuffers(int n, IntBuffer buffers) { deleteNames(n, buffers); }
	public void glDeleteFramebuffer(int framebuffer) { objects.remove(framebuffer); }
	public void glDeleteFramebuffers(int n, IntBuffer framebuffers) { deleteNames(n, framebuffers); }
	public void glDeleteRenderbuffer(int renderbuffer) { objects.remove(renderbuffer); }
	public void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) { deleteNames(n, renderbuffers); }

	/**
	 * Drops the shader at once; GL only flags a shader still attached to a program and deletes it
	 * on detach, so here glIsShader turns false while glGetAttachedShaders still lists it.
	 */
	public void glDeleteShader(int shader) {
		objects.remove(shader);
		shaderTypes.remove(shader);
	}

	/**
	 * Removed at once even while it is current, so glIsProgram answers false while
	 * GL_CURRENT_PROGRAM still names it; GL keeps a current program alive until another is used.
	 */
	public void glDeleteProgram(int program) {
		objects.remove(program);
		attached.remove(program);
		uniformLocations.remove(program);
		attribLocations.remove(program);
	}

	/**
	 * True from generation until deletion; GL answers false for a generated texture, buffer,
	 * framebuffer or renderbuffer name until it is first bound.
	 */
	public boolean glIsTexture(int texture) { return is(texture, GL_TEXTURE); }
	public boolean glIsBuffer(int buffer) { return is(buffer, GL_ARRAY_BUFFER); }
	public boolean glIsFramebuffer(int framebuffer) { return is(framebuffer, GL_FRAMEBUFFER); }
	public boolean glIsRenderbuffer(int renderbuffer) { return is(renderbuffer, GL_RENDERBUFFER); }
	public boolean glIsShader(int shader) { return is(shader, GL_SHADER_TYPE); }
	public boolean glIsProgram(int program) { return is(program, GL_CURRENT_PROGRAM); }

	// --- bindings ---

	public void glActiveTexture(int texture) { activeTexture = texture; }

	public void glBindTexture(int target, int texture) {
		if (target == GL_TEXTURE_CUBE_MAP) texturesCube[activeTexture - GL_TEXTURE0] = texture;
		else textures2D[activeTexture - GL_TEXTURE0] = texture;
	}

	public void glBindBuffer(int target, int buffer) {
		if (target == GL_ELEMENT_ARRAY_BUFFER) elementBuffer = buffer;
		else arrayBuffer = buffer;
	}

	public void glBindFramebuffer(int target, int framebuffer) { this.framebuffer = framebuffer; }
	public void glBindRenderbuffer(int target, int renderbuffer) { this.renderbuffer = renderbuffer; }
	public void glUseProgram(int program) { this.program = program; }
	public int glCheckFramebufferStatus(int target) { return GL_FRAMEBUFFER_COMPLETE; }

	// --- shaders and programs ---

	public void glShaderSource(int shader, String string) { }
	public void glCompileShader(int shader) { }
	public void glReleaseShaderCompiler() { }
	public void glShaderBinary(int n, IntBuffer shaders, int binaryformat, Buffer binary, int length) { }

	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		switch (pname) {
		case GL_COMPILE_STATUS: put(params, GL_TRUE); break;
		case GL_SHADER_TYPE: put(params, shaderTypes.getOrDefault(shader, 0)); break;
		default: put(params, 0); // GL_DELETE_STATUS, GL_INFO_LOG_LENGTH, GL_SHADER_SOURCE_LENGTH
		}
	}

	public String glGetShaderInfoLog(int shader) { return ""; }

	/**
	 * One answer for every shader and precision type, the figures of a highp float; GL answers per
	 * type and gives integer types a precision of 0.
	 */
	public void glGetShaderPrecisionFormat(int shadertype, int precisiontype, IntBuffer range, IntBuffer precision) {
		put(range, 127, 127);
		put(precision, 23);
	}

	public void glAttachShader(int program, int shader) {
		List<Integer> shaders = attached.get(program);
		if (shaders != null && !shaders.contains(shader)) shaders.add(shader);
	}

	public void glDetachShader(int program, int shader) {
		List<Integer> shaders = attached.get(program);
		if (shaders != null) shaders.remove(Integer.valueOf(shader));
	}

	public void glGetAttachedShaders(int program, int maxcount, Buffer count, IntBuffer shaders) {
		List<Integer> list = attached.getOrDefault(program, new ArrayList<>());
		int n = Math.min(maxcount, list.size());
		int[] names = new int[n];
		for (int i = 0; i < n; i++) names[i] = list.get(i);
		put(shaders, names);
		if (count instanceof IntBuffer) put((IntBuffer) count, n);
		else if (count instanceof ByteBuffer) ((ByteBuffer) count).putInt(count.position(), n);
	}

	public void glLinkProgram(int program) { }
	public void glValidateProgram(int program) { }

	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		switch (pname) {
		case GL_LINK_STATUS: case GL_VALIDATE_STATUS: put(params, GL_TRUE); break;
		case GL_ATTACHED_SHADERS: put(params, attached.getOrDefault(program, new ArrayList<>()).size()); break;
		default: put(params, 0); // no active attributes or uniforms, empty log, not deleted
		}
	}

	public String glGetProgramInfoLog(int program) { return ""; }

	public String glGetActiveAttrib(int program, int index, IntBuffer size, IntBuffer type) {
		put(size, 0);
		put(type, 0);
		return "";
	}

	public String glGetActiveUniform(int program, int index, IntBuffer size, IntBuffer type) {
		put(size, 0);
		put(type, 0);
		return "";
	}

	private static int location(Map<Integer, Map<String, Integer>> locations, int program, String name) {
		Map<String, Integer> byName = locations.computeIfAbsent(program, p -> new HashMap<>());
		Integer location = byName.get(name);
		// A name not yet asked for gets the count of names already held: the first two uniforms of
		// a program get 0 and 1, the same again on repeat. Unknown names get one too, where GL
		// answers -1.
		if (location == null) {
			location = byName.size();
			byName.put(name, location);
		}
		return location;
	}

	public int glGetUniformLocation(int program, String name) { return location(uniformLocations, program, name); }
	public int glGetAttribLocation(int program, String name) { return location(attribLocations, program, name); }

	public void glBindAttribLocation(int program, int index, String name) {
		// The binding counts at once; in GL it takes effect only at the next glLinkProgram.
		attribLocations.computeIfAbsent(program, p -> new HashMap<>()).put(name, index);
	}

	// --- state read back ---

	public int glGetError() { return GL_NO_ERROR; }

	public String glGetString(int name) {
		switch (name) {
		case GL_VENDOR: return "Robolectric host";
		case GL_RENDERER: return "HostGL20 (draws nothing)";
		case GL_VERSION: return VERSION;
		case GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
		case GL_EXTENSIONS: return "";
		default: return null;
		}
	}

	public void glGetIntegerv(int pname, IntBuffer params) { put(params, integers(pname)); }

	public void glGetFloatv(int pname, FloatBuffer params) {
		switch (pname) {
		case GL_DEPTH_RANGE: case GL_ALIASED_LINE_WIDTH_RANGE: case GL_ALIASED_POINT_SIZE_RANGE: put(params, 0f, 1f); break;
		default:
			int[] ints = integers(pname);
			float[] floats = new float[ints.length];
			for (int i = 0; i < ints.length; i++) floats[i] = ints[i];
			put(params, floats);
		}
	}

	public void glGetBooleanv(int pname, Buffer params) {
		int[] ints = integers(pname);
		for (int i = 0; i < ints.length && params.position() + i < params.limit(); i++) {
			if (params instanceof ByteBuffer) ((ByteBuffer) params).put(params.position() + i, (byte) (ints[i] != 0 ? 1 : 0));
			else if (params instanceof IntBuffer) ((IntBuffer) params).put(params.position() + i, ints[i] != 0 ? 1 : 0);
		}
	}

	public boolean glIsEnabled(int cap) { return enabled.contains(cap); }
	public void glEnable(int cap) { enabled.add(cap); }
	public void glDisable(int cap) { enabled.remove(cap); }
	public void glViewport(int x, int y, int width, int height) { viewport[0] = x; viewport[1] = y; viewport[2] = width; viewport[3] = height; }
	public void glScissor(int x, int y, int width, int height) { scissor[0] = x; scissor[1] = y; scissor[2] = width; scissor[3] = height; }
	public void glClearColor(float red, float green, float blue, float alpha) { }
	public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) { }
	public void glDepthMask(boolean flag) { }
	public void glLineWidth(float width) { }

	public void glPixelStorei(int pname, int param) {
		// Only the unpack alignment is kept; GL_PACK_ALIGNMENT reads back 0 here, where GL starts
		// it at 4.
		if (pname == GL_UNPACK_ALIGNMENT) unpackAlignment = param;
	}

	/**
	 * These queries answer 0 and glGetVertexAttribPointerv writes nothing: sizes, parameters and
	 * values set through glBufferData, glTexParameter*, glUniform* and glVertexAttrib* are not
	 * kept, where GL returns them.
	 */
	public void glGetBufferParameteriv(int target, int pname, IntBuffer params) { put(params, 0); }
	public void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, IntBuffer params) { put(params, 0); }
	public void glGetRenderbufferParameteriv(int target, int pname, IntBuffer params) { put(params, 0); }
	public void glGetTexParameterfv(int target, int pname, FloatBuffer params) { put(params, 0f); }
	public void glGetTexParameteriv(int target, int pname, IntBuffer params) { put(params, 0); }
	public void glGetUniformfv(int program, int location, FloatBuffer params) { put(params, 0f); }
	public void glGetUniformiv(int program, int location, IntBuffer params) { put(params, 0); }
	public void glGetVertexAttribfv(int index, int pname, FloatBuffer params) { put(params, 0f); }
	public void glGetVertexAttribiv(int index, int pname, IntBuffer params) { put(params, 0); }
	public void glGetVertexAttribPointerv(int index, int pname, Buffer pointer) { }

	// --- no drawing: what the device would draw or upload, the host drops ---

	public void glBlendFunc(int sfactor, int dfactor) { }
	public void glClear(int mask) { }
	public void glClearDepthf(float depth) { }
	public void glClearStencil(int s) { }
	public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) { }
	public void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, Buffer data) { }
	public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) { }
	public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) { }
	public void glCullFace(int mode) { }
	public void glDepthFunc(int func) { }
	public void glDepthRangef(float zNear, float zFar) { }
	public void glDrawArrays(int mode, int first, int count) { }
	public void glDrawElements(int mode, int count, int type, Buffer indices) { }
	public void glDrawElements(int mode, int count, int type, int indices) { }
	public void glFinish() { }
	public void glFlush() { }
	public void glFrontFace(int mode) { }
	public void glHint(int target, int mode) { }
	public void glPolygonOffset(float factor, float units) { }
	/**
	 * Leaves pixels as the caller passed them; GL would fill them from the framebuffer.
	 */
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) { }
	public void glStencilFunc(int func, int ref, int mask) { }
	public void glStencilMask(int mask) { }
	public void glStencilOp(int fail, int zfail, int zpass) { }
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) { }
	public void glTexParameterf(int target, int pname, float param) { }
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) { }
	public void glBlendColor(float red, float green, float blue, float alpha) { }
	public void glBlendEquation(int mode) { }
	public void glBlendEquationSeparate(int modeRGB, int modeAlpha) { }
	public void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) { }
	public void glBufferData(int target, int size, Buffer data, int usage) { }
	public void glBufferSubData(int target, int offset, int size, Buffer data) { }
	public void glDisableVertexAttribArray(int index) { }
	public void glEnableVertexAttribArray(int index) { }
	public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) { }
	public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) { }
	public void glGenerateMipmap(int target) { }
	public void glRenderbufferStorage(int target, int internalformat, int width, int height) { }
	public void glSampleCoverage(float value, boolean invert) { }
	public void glStencilFuncSeparate(int face, int func, int ref, int mask) { }
	public void glStencilMaskSeparate(int face, int mask) { }
	public void glStencilOpSeparate(int face, int fail, int zfail, int zpass) { }
	public void glTexParameterfv(int target, int pname, FloatBuffer params) { }
	public void glTexParameteri(int target, int pname, int param) { }
	public void glTexParameteriv(int target, int pname, IntBuffer params) { }
	public void glUniform1f(int location, float x) { }
	public void glUniform1fv(int location, int count, FloatBuffer v) { }
	public void glUniform1fv(int location, int count, float[] v, int offset) { }
	public void glUniform1i(int location, int x) { }
	public void glUniform1iv(int location, int count, IntBuffer v) { }
	public void glUniform1iv(int location, int count, int[] v, int offset) { }
	public void glUniform2f(int location, float x, float y) { }
	public void glUniform2fv(int location, int count, FloatBuffer v) { }
	public void glUniform2fv(int location, int count, float[] v, int offset) { }
	public void glUniform2i(int location, int x, int y) { }
	public void glUniform2iv(int location, int count, IntBuffer v) { }
	public void glUniform2iv(int location, int count, int[] v, int offset) { }
	public void glUniform3f(int location, float x, float y, float z) { }
	public void glUniform3fv(int location, int count, FloatBuffer v) { }
	public void glUniform3fv(int location, int count, float[] v, int offset) { }
	public void glUniform3i(int location, int x, int y, int z) { }
	public void glUniform3iv(int location, int count, IntBuffer v) { }
	public void glUniform3iv(int location, int count, int[] v, int offset) { }
	public void glUniform4f(int location, float x, float y, float z, float w) { }
	public void glUniform4fv(int location, int count, FloatBuffer v) { }
	public void glUniform4fv(int location, int count, float[] v, int offset) { }
	public void glUniform4i(int location, int x, int y, int z, int w) { }
	public void glUniform4iv(int location, int count, IntBuffer v) { }
	public void glUniform4iv(int location, int count, int[] v, int offset) { }
	public void glUniformMatrix2fv(int location, int count, boolean transpose, FloatBuffer value) { }
	public void glUniformMatrix2fv(int location, int count, boolean transpose, float[] value, int offset) { }
	public void glUniformMatrix3fv(int location, int count, boolean transpose, FloatBuffer value) { }
	public void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) { }
	public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) { }
	public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) { }
	public void glVertexAttrib1f(int indx, float x) { }
	public void glVertexAttrib1fv(int indx, FloatBuffer values) { }
	public void glVertexAttrib2f(int indx, float x, float y) { }
	public void glVertexAttrib2fv(int indx, FloatBuffer values) { }
	public void glVertexAttrib3f(int indx, float x, float y, float z) { }
	public void glVertexAttrib3fv(int indx, FloatBuffer values) { }
	public void glVertexAttrib4f(int indx, float x, float y, float z, float w) { }
	public void glVertexAttrib4fv(int indx, FloatBuffer values) { }
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) { }
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int ptr) { }
}
