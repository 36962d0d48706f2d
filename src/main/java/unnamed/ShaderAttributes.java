package unnamed;

/**
 * Inputs of GlCanvas's two programs, in the order their index constants name: position, matrix,
 * then color; or position, matrix, texture matrix, sampler, alpha.
 */
public interface ShaderAttributes {

    ShaderAttribute[] COLOR_ATTRIBUTES = {
            new ShaderAttribute("aPosition"),
            new UniformVariable("uMatrix"),
            new UniformVariable("uColor")
    };

    ShaderAttribute[] TEXTURE_ATTRIBUTES = {
            new ShaderAttribute("aPosition"),
            new UniformVariable("uMatrix"),
            new UniformVariable("uTextureMatrix"),
            new UniformVariable("uTextureSampler"),
            new UniformVariable("uAlpha")
    };
}
