#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// fill colour (set as a uniform), outline colour and global fade
uniform vec4 a_color;
uniform vec4 u_outlineColor;
uniform float alpha_global;

void main() {
    float a = texture2D(u_texture, v_texCoords).a;
    vec4 c = mix(u_outlineColor, a_color, smoothstep(0.5, 1.0, a));
    gl_FragColor = vec4(c.rgb, c.a * smoothstep(0.0, 0.5, a) * alpha_global);
}
