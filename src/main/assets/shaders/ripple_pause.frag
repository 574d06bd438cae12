#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// radius of the circle grown from the centre, in texture coordinates
uniform float rippleRadius;
uniform vec4 u_BackColor;
uniform vec4 u_Color;

void main() {
    float d = distance(v_texCoords, vec2(0.5, 0.5));
    float inside = 1.0 - step(rippleRadius, d);
    float ring = inside * step(rippleRadius - 0.02, d);
    vec4 c = mix(texture2D(u_texture, v_texCoords), u_BackColor, inside);
    gl_FragColor = mix(c, u_Color, ring);
}
