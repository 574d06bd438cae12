#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// text colour (set as a uniform) and global fade
uniform vec4 a_color;
uniform float u_globalAlpha;

void main() {
    gl_FragColor = vec4(a_color.rgb, a_color.a * u_globalAlpha * texture2D(u_texture, v_texCoords).a);
}
